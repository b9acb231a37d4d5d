/*
 * Seven mode constants, READY through GAMEOVER, declared in fixed order.
 */
package ir.rentavik.choopan;

enum GameMode {
	READY, Running, HELP, DIALGSTATE, WIN, ENDERROR, GAMEOVER
}
