// Replacement for the ShowTipsView callback (no registry serves the library), written from the app's
// calls: gotItClicked() runs when the user closes the tip.
package net.frederico.showtipsview;

public interface ShowTipsViewInterface {

	void gotItClicked();
}
