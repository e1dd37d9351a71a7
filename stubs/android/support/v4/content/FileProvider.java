// Stand-in for the support library's FileProvider, which MultiPicker's camera picker calls: the served androidx FileProvider does the work.
package android.support.v4.content;

public class FileProvider extends androidx.core.content.FileProvider {
}
