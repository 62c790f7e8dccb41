// Stand-in for Jade's IWailaCommonRegistration: passed to plugins, none of its members is used.
package snownee.jade.api;

public interface IWailaCommonRegistration {
}
