/*
 * Lists five named prompt states as plain enum constants with no fields or methods.
 */
package ir.rentavik.choopan;

enum
PromptState {
    Fasl,
    SLCTHLP,
    ERROR,
    DIALGSTATE,
    PISHNHD,

}
