// Stand-in for the support library's FragmentActivity, the type MultiPicker's PickerManager takes from Fragment.getActivity() (the class must load for the picker to run); the app passes an Activity, so nothing uses it.
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
