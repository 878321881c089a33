package org.netbeans.spi.lexer;

import org.netbeans.api.lexer.TokenHierarchy;
import org.netbeans.api.lexer.TokenId;
import org.netbeans.lib.lexer.TokenHierarchyOperation;

/**
 * Control handle over a token hierarchy built on a mutable input. Every method delegates to the
 * one operation created in the constructor.
 */
public final class TokenHierarchyControl<I> {
    
    private TokenHierarchyOperation<I,?> operation;

    TokenHierarchyControl(MutableTextInput<I> input) {
        // The token type is fixed to TokenId, the bound of TokenHierarchyOperation, because the
        // hierarchy is exposed only through the input type I.
        operation = new TokenHierarchyOperation<I,TokenId>(input);
    }
    
    /**
     * Get token hierarchy built over text of the mutable input.
     */
    public TokenHierarchy<I> tokenHierarchy() {
        return operation.tokenHierarchy();
    }
    
    /**
     * Notify the token hierarchy that the text was modified
     * at <code>offset</code>.
     */
    public void textModified(int offset, int removedLength,
    CharSequence removedText, int insertedLength) {
        operation.textModified(offset, removedLength, removedText, insertedLength);
    }
    
    /**
     * Set activity of this token hierarchy.
     */
    public void setActive(boolean active) {
        operation.setActive(active);
    }
    
    /**
     * Get activity of this token hierarchy.
     */
    public boolean isActive() {
        return operation.isActive();
    }
    
    /**
     * Rebuild cached information of the token hierarchy.
     */
    public void rebuild() {
        operation.rebuild();
    }
    
}
