// Stands in, under an invented name, for the library object that a merged library lambda
// (app.adblock.CallbackAction kind 0) releases; release() is the one member called.
package app.error;

public interface DrawContext {
    void release();
}
