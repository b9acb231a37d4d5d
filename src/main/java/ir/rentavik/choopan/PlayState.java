/*
 * Single-constant state; MenuScreen keeps its state field at Running.
 */
package ir.rentavik.choopan;

enum PlayState {

	Running
}
