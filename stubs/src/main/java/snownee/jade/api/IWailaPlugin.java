// Stand-in for Jade's IWailaPlugin: the plugin entry points Jade calls on the common and client side.
package snownee.jade.api;

public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {
    }

    default void registerClient(IWailaClientRegistration registration) {
    }
}
