// Stand-in for Jade's Accessor: what the player is looking at; no members are used.
package snownee.jade.api;

public interface Accessor<T> {
}
