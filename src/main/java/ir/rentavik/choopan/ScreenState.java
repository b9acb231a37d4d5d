/*
 * KhrdScreen's two modes: menu input, or a modal dialog that takes all touches.
 */
package ir.rentavik.choopan;

enum ScreenState
{
    Running, dialogstate;

}
