// Stand-in for Jade's IPluginConfig: passed to providers, none of its members is used.
package snownee.jade.api.config;

public interface IPluginConfig {
}
