// Stand-in for Minecraft's CommandManager (class_2170): only its RegistrationEnvironment, passed to command registration.
package net.minecraft;

public class class_2170 {
    private class_2170() {
    }

    /** RegistrationEnvironment: which kind of server the commands are registered for. */
    public enum class_5364 {
        /** Stand-in only: the integrated server the start runs. */
        INTEGRATED
    }
}
