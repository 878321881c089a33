/*
 * Single section kind, used as ModelSelectorBlock's section set and entry key.
 */
package unnamed;

public enum SelectorKind {
    MODEL_SELECTOR(0, false);
    SelectorKind(final int index, final boolean nullable) {
        ;
    }
} // SelectorKind
