/*
 * Eight constants with no fields, ordered as declared.
 */
package unnamed;

enum ModelCoefKind {
    MODLKUR,
    MODLKUF,
    MODLKDR,
    MODLKDF,
    COEFKUR,
    COEFKUF,
    COEFKDR,
    COEFKDF
} // ModelCoefKind
