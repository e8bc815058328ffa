package general;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities (GeneralActivity_TnG and, through it, GeneralActivity). An AndroidX
 * activity, since the helpers built on it (Glide, UCrop, TedPermission, fragments, biometric
 * prompts) need a FragmentActivity.
 */
public class TNGActivity extends AppCompatActivity {
}
