/*
 * Displays one tutorial page, an image above a label, whose resource IDs are passed through
 * newInstance and read back in onCreateView.
 */
package selvevio.gustotimer.views.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvevio.gustotimer.R;

public class TutorialFragment extends Fragment {

  public static TutorialFragment newInstance(int imgId, int textId) {
    TutorialFragment tf = new TutorialFragment();
    Bundle bundle = new Bundle();
    // Storing the IDs in the arguments bundle rather than in fields lets the fragment manager
    // rebuild the page with the same content.
    bundle.putInt("IMG", imgId);
    bundle.putInt("LBL", textId);
    tf.setArguments(bundle);
    return tf;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_tutorial, container, false);
    ImageView imageView = root.findViewById(R.id.tutorial_img);
    imageView.setImageDrawable(getResources().getDrawable(getArguments().getInt("IMG"), null));
    TextView textView = root.findViewById(R.id.tutorial_lbl);
    // The int overload of setText looks the value up as a string resource.
    textView.setText(getArguments().getInt("LBL"));
    return root;
  }
}
