// Stand-in for the support library's ActionBar.LayoutParams (obfuscated name c in this build):
// the framework's android.app.ActionBar.LayoutParams, which a_2 hands to the framework bar.
package android.support.v7.app;

public class c extends android.app.ActionBar.LayoutParams {
    public c(int width, int height) {
        super(width, height);
    }
}
