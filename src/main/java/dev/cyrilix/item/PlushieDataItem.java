/*
 * Abstract base for items that carry a PlushieDataComponent. It reads that data through
 * PlushieStacks and turns it into a display name, a tooltip, a boolean flag and stack-merge
 * checks. Subclasses supply only three things: the invalid-species name, the plain species name,
 * and their own closing tooltip lines. The species id is resolved through SpeciesRegistry on every
 * call instead of being stored, so an id that stops resolving shows as invalid at once. Both
 * slot-interaction overrides consult PlushieStacks.canMerge before handing over to the superclass.
 */
package dev.cyrilix.item;

import com.cobblemon.mod.common.pokemon.Species;

import dev.cyrilix.component.PlushieDataComponent;
import dev.cyrilix.config.PlushiesConfig;
import dev.cyrilix.util.FormRegistry;
import dev.cyrilix.util.PlushieStacks;
import dev.cyrilix.util.SpeciesRegistry;
import dev.cyrilix.util.VariantResolver;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_5536;
import net.minecraft.class_5630;

public abstract class PlushieDataItem extends class_1792 {
    protected PlushieDataItem(class_1792.class_1793 settings) {
        super(settings);
    }

    /**
     * Returned when the stored species id does not resolve. It is also the fallback if the second
     * lookup in method_7864 comes back empty.
     */
    protected abstract class_2561 invalidName();

    /**
     * Used only for a resolved species with no form id, shiny, mega or gigantamax flag set.
     */
    protected abstract class_2561 namedName(Species species);

    /**
     * Called last in method_7851, so subclass lines always follow the shared lines. It is skipped
     * entirely for a stack without plushie data.
     */
    protected abstract void appendTypeTooltip(class_1799 stack, List<class_2561> tooltip);

    /**
     * Chooses the name in four steps: no data falls back to the superclass, an unresolved species
     * gives invalidName(), and any variant flag gives the plushie.named key with VariantResolver's
     * description. Otherwise it uses the subclass's namedName. The variant branch uses the same
     * plushie.named key for every subclass, so a shiny spawn egg is named through that key and not
     * through spawn_egg.named.
     */
    @Override
    public class_2561 method_7864(class_1799 stack) {
        PlushieDataComponent data = PlushieStacks.getData(stack);
        if (data == null) {
            return super.method_7864(stack);
        }
        if (SpeciesRegistry.resolve(data.species()).isEmpty()) {
            return invalidName();
        }
        // Java groups the && before the ||: a non-null, non-blank formId is one condition, ORed
        // with the shiny, mega and gigantamax flags.
        if (data.formId() != null && !data.formId().isBlank()
            || data.shiny()
            || data.hasMega()
            || data.gigantamax()) {
            return class_2561.method_43469("item.cobblemon-plushies.plushie.named", VariantResolver.buildVariantDescription(data));
        }
        // The species is resolved a second time here, so orElseGet only matters if this lookup
        // disagrees with the check above.
        return SpeciesRegistry.resolve(data.species())
            .map(this::namedName)
            .orElseGet(this::invalidName);
    }

    /**
     * Lines are added in a fixed order. The species-dependent block comes first: level, shiny,
     * aspects, mega, gigantamax, form, then the id and implemented markers. Owner and custom name
     * follow and appear even for an unresolved species, and the subclass lines come last.
     */
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        PlushieDataComponent data = PlushieStacks.getData(stack);
        // A stack without data gets only the unconfigured line, and the early return also skips
        // the owner, name and subclass lines.
        if (data == null) {
            tooltip.add(class_2561.method_43471("tooltip.cobblemon-plushies.unconfigured").method_27692(class_124.field_1061));
            return;
        }

        Optional<Species> species = SpeciesRegistry.resolve(data.species());
        if (species.isEmpty()) {
            tooltip.add(class_2561.method_43471("tooltip.cobblemon-plushies.invalid_species").method_27692(class_124.field_1061));
        } else {
            tooltip.add(class_2561.method_43469("tooltip.cobblemon-plushies.level", data.level()).method_27692(class_124.field_1080));
            if (data.shiny()) {
                tooltip.add(class_2561.method_43471("tooltip.cobblemon-plushies.shiny_yes").method_27692(class_124.field_1065));
            }
            if (!data.extraAspects().isEmpty()) {
                tooltip.add(class_2561.method_43469("tooltip.cobblemon-plushies.aspect", formatAspectList(data.extraAspects())).method_27692(class_124.field_1062));
            }
            if (data.hasMega()) {
                tooltip.add(class_2561.method_43469("tooltip.cobblemon-plushies.mega", formatMegaLabel(data.megaForm())).method_27692(class_124.field_1076));
            }
            if (data.gigantamax()) {
                tooltip.add(class_2561.method_43471("tooltip.cobblemon-plushies.gigantamax_yes").method_27692(class_124.field_1061));
            }
            // The form line is left out when mega or gigantamax is set. A form resolved by
            // FormRegistry shows its display name, or the form.default text when the resolved
            // formId is blank. An unresolved form shows the raw stored formId string.
            if (data.formId() != null && !data.formId().isBlank() && !data.hasMega() && !data.gigantamax()) {
                FormRegistry.resolve(data.species(), data.formId()).ifPresentOrElse(form -> tooltip.add(
                    class_2561.method_43469(
                        "tooltip.cobblemon-plushies.form",
                        form.formId().isBlank()
                            ? class_2561.method_43471("tooltip.cobblemon-plushies.form.default")
                            : form.formDisplayName()
                    ).method_27692(class_124.field_1080)
                ), () -> tooltip.add(
                    class_2561.method_43469("tooltip.cobblemon-plushies.form", data.formId()).method_27692(class_124.field_1080)
                ));
            }
            // The raw species id and the implemented marker are added only when type.method_8035()
            // is true. species.get() cannot throw here because this branch runs only for a
            // resolved species.
            if (type.method_8035()) {
                tooltip.add(class_2561.method_43470(data.species().toString()).method_27692(class_124.field_1063));
                if (species.get().getImplemented()) {
                    tooltip.add(class_2561.method_43471("tooltip.cobblemon-plushies.implemented").method_27692(class_124.field_1060));
                }
            }
        }

        // The config is read on every tooltip build, so toggling showOwnerInTooltip takes effect
        // without touching the stack.
        if (PlushiesConfig.get().showOwnerInTooltip) {
            data.owner().ifPresent(owner -> tooltip.add(
                class_2561.method_43469("tooltip.cobblemon-plushies.owner", owner.toString()).method_27692(class_124.field_1080)
            ));
        }
        data.customName().ifPresent(name -> tooltip.add(class_2561.method_43469("tooltip.cobblemon-plushies.custom_name", name).method_27692(class_124.field_1056)));

        appendTypeTooltip(stack, tooltip);
    }

    /**
     * Joins the capitalized aspects with ", ". For example ["alolan_form", "rare"] becomes "Alolan
     * Form, Rare".
     */
    private static String formatAspectList(List<String> aspects) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < aspects.size(); i++) {
            if (i > 0) {
                joined.append(", ");
            }
            joined.append(capitalize(aspects.get(i)));
        }
        return joined.toString();
    }

    /**
     * The three known normalized values map to fixed labels. Any other value is capitalized from
     * the original, unnormalized string, so if normalizeMega returns none of the three,
     * "primal_form" shows as "Primal Form".
     */
    private static String formatMegaLabel(String mega) {
        return switch (PlushieDataComponent.normalizeMega(mega)) {
            case "mega_x" -> "Mega X";
            case "mega_y" -> "Mega Y";
            case "mega" -> "Mega";
            default -> capitalize(mega);
        };
    }

    /**
     * Turns underscores and hyphens into spaces, lowercases with Locale.ROOT so the default locale
     * cannot change the result, then uppercases the first character after each whitespace.
     * "MEGA_X" becomes "Mega X". Null or blank input gives "", and runs of separators are kept, so
     * "a__b" gives "A  B".
     */
    private static String capitalize(String value) {
        if (value == null || value.isBlank()) {
            return "";
        }
        String normalized = value.replace('_', ' ').replace('-', ' ').toLowerCase(Locale.ROOT);
        StringBuilder builder = new StringBuilder();
        boolean upperNext = true;
        for (char character : normalized.toCharArray()) {
            if (Character.isWhitespace(character)) {
                builder.append(character);
                upperNext = true;
                continue;
            }
            if (upperNext) {
                builder.append(Character.toUpperCase(character));
                upperNext = false;
            } else {
                builder.append(character);
            }
        }
        return builder.toString();
    }

    /**
     * Returns true for a shiny stack or for a species labelled legendary or mythical, and false
     * with no data or an unresolved species. Because shiny is checked before the lookup, a shiny
     * stack returns true even when its species no longer resolves.
     */
    public boolean method_7886(class_1799 stack) {
        PlushieDataComponent data = PlushieStacks.getData(stack);
        if (data == null) {
            return false;
        }
        if (data.shiny()) {
            return true;
        }

        return SpeciesRegistry.resolve(data.species())
            .map(species -> species.getLabels().contains("legendary") || species.getLabels().contains("mythical"))
            .orElse(false);
    }

    // Refuses to combine plushies whose data differ.
    @Override
    public boolean method_31566(class_1799 stack, class_1799 incoming, class_1735 slot, class_5536 clickType, class_1657 player, class_5630 cursorStackReference) {
        if (!PlushieStacks.canMerge(stack, incoming)) {
            return false;
        }
        return super.method_31566(stack, incoming, slot, clickType, player, cursorStackReference);
    }

    /**
     * Checks the stack being used against whatever is already in the slot, with the slot's stack
     * as the first canMerge argument. When slotStack.method_7960() is true the check is skipped
     * and the superclass decides.
     */
    @Override
    public boolean method_31565(class_1799 stack, class_1735 slot, class_5536 clickType, class_1657 player) {
        class_1799 slotStack = slot.method_7677();
        if (!slotStack.method_7960() && !PlushieStacks.canMerge(slotStack, stack)) {
            return false;
        }
        return super.method_31565(stack, slot, clickType, player);
    }
}
