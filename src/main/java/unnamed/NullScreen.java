/*
 * Screen class with no state or behaviour.
 */
package unnamed;

final class NullScreen {

    public NullScreen(MainCanvas canvas) {
    }
}
