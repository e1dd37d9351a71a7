// Stand-in for the support library's ContextCompat, whose checkSelfPermission MultiPicker calls: the served androidx ContextCompat does the work.
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
    protected ContextCompat() {
    }
}
