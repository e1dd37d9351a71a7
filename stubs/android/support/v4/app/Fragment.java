// Stand-in for the support library's Fragment, which MultiPicker's constructor overloads name; the app passes an Activity, so nothing uses it.
package android.support.v4.app;

public class Fragment {
}
