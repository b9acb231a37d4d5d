/*
 * Seven state constants with the same names and order as GameMode.
 */
package ir.rentavik.choopan;

enum GameState {
	READY, Running, HELP, DIALGSTATE, WIN, ENDERROR, GAMEOVER
}
