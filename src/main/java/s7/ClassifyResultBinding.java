/*
 * Binds the classify result layout. inflate builds it with no parent and casts its root to
 * ConstraintLayout. The constructor then looks up the photo, the result list, the suggestion title
 * and the loading views once, so callers use fields rather than repeated lookups.
 */
package s7;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.talnorix.flowers.garden.R;

public final class ClassifyResultBinding {
    private final ConstraintLayout rootView;
    public final ImageView ivAiResultPhoto;
    public final RecyclerView rvDetectResult;
    public final TextView tvTitleSuggestResult;
    public final LottieAnimationView sceneResultLoading;
    public final View clResultLoading;

    private ClassifyResultBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        // requireViewById throws if an id is missing, so a mismatched layout fails when the
        // binding is made rather than on later use.
        ivAiResultPhoto = rootView.requireViewById(R.id.iv_ai_result_photo);
        rvDetectResult = rootView.requireViewById(R.id.rv_detect_result);
        tvTitleSuggestResult = rootView.requireViewById(R.id.tv_title_suggest_result);
        sceneResultLoading = rootView.requireViewById(R.id.scene_result_loading);
        clResultLoading = rootView.requireViewById(R.id.cl_result_loading);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ClassifyResultBinding inflate(LayoutInflater inflater) {
        // The cast holds only while the layout's root element is a ConstraintLayout.
        return new ClassifyResultBinding((ConstraintLayout) inflater.inflate(R.layout.classify_result, null, false));
    }
}
