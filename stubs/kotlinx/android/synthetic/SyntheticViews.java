// Stand-in helper for the kotlinx.android.synthetic accessors (the code the removed kotlin-android-extensions plugin
// generated): a fragment's view by id, or null while the fragment has no view, as a platform type like the plugin's.
package kotlinx.android.synthetic;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class SyntheticViews {
    private SyntheticViews() {
    }

    public static <T extends View> T find(Fragment fragment, int id) {
        View view = fragment.getView();
        return view == null ? null : view.<T>findViewById(id);
    }
}
