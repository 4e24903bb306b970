/*
 * Activity that, when started with the boolean extra Exitme set to true, resets ApLike's three
 * counters and finishes immediately.
 */
package guide.likeeVideo.like.freeTips;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class Exiter extends AppCompatActivity {



	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intentValue = getIntent();
		if (intentValue.getBooleanExtra("Exitme", false)) {
			ApLike.totalShowCount = 0;
			ApLike.ClkcAdCount = 1;
			ApLike.ClkActCount = 1;
			finish();
		}
	}
}
