package app.draw;

/**
 * The J2ME Canvas that GameScreen stands on; ActivityBinder.applyView takes it.
 */
public class BaseScreen {
}
