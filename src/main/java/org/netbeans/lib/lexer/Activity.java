package org.netbeans.lib.lexer;

/**
 * Activity states of a token hierarchy.
 */
enum Activity {
        
        /**
         * Token list is not initiated yet.
         */
        NOT_INITED,
        
        /**
         * Token hierarchy is inactive.
         */
        INACTIVE,
        
        /**
         * Token list is being used.
         */
        ACTIVE
        
    }
