package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for androidx.appcompat.app.AppCompatActivity: the screens use it as a plain
 * FragmentActivity.
 */
public class AppCompatActivity extends FragmentActivity {
}
