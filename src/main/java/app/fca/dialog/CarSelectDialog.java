/*
 * Shows a list of CarIcon entries in a vertical RecyclerView inside a BaseDialog and reports the
 * tapped entry to an OnCarSelectListener. The constructor inflates the content view, picks the
 * title from the cloud-diagnose flag, hides the bottom layout and binds a CarIconAdapter to the
 * given list; createContentView hands that inflated view back. Each row's click handler reads the
 * listener field when tapped, so a null listener makes taps do nothing.
 */
package app.fca.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvenix.diagnose.module.icon.CarIcon;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;

import java.util.ArrayList;
import java.util.List;

import support.recycler.animation.ListItemAnimator;

public class CarSelectDialog extends BaseDialog {
	private View contentView = null;
	public Context context = null;
	private RecyclerView carList;
	private OnCarSelectListener listener;

	public CarSelectDialog(Context context, List<CarIcon> carIconList, OnCarSelectListener listener) {
		super(context);
		this.context = context;
		// Cloud diagnosis and ordinary diagnosis use different title strings; the flag is read
		// only here, so changing it later does not retitle an existing dialog.
		if (DiagnoseConstants.isCloudDiagnose) setTitle(R.string.cloud_vin_select);
		else setTitle(R.string.vin_select);
		this.listener = listener;
		contentView = LayoutInflater.from(context).inflate(R.layout.vinscan_car_select, null);
		setBottomLayoutGone();
		carList = contentView.findViewById(R.id.gridview);
		CarIconAdapter adapter = new CarIconAdapter(this.context);
		carList.setAdapter(adapter);
		adapter.setNewData(carIconList);
		carList.setLayoutManager(new LinearLayoutManager(context));
		carList.setHasFixedSize(true);
		carList.setItemViewCacheSize(10);
		carList.setDrawingCacheEnabled(true);
		carList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		carList.setItemAnimator(new ListItemAnimator());//设置动画
	}

	@Override
	public View createContentView() {
		return contentView;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public class CarIconAdapter extends BaseQuickAdapter<CarIcon, BaseViewHolder> {
		/**
		 * Badge backgrounds for the rows, used in turn by row index.
		 */
		private int[] bgColors = {R.drawable.shape_car_icon_red,
				R.drawable.shape_car_icon_org,
				R.drawable.shape_car_icon_blue};
		public CarIconAdapter(Context context) {
			super(R.layout.soft_select_mian_list_item, new ArrayList<CarIcon>());
			// Writes the context into the enclosing dialog's field, not into a field of the
			// adapter.
			CarSelectDialog.this.context = context;
		}
		@Override
		public void convert(final BaseViewHolder helper, final CarIcon item) {
			helper.setText(R.id.name, item.getName());
			// The badge shows only the first character of the name, so each name must be
			// non-empty.
			helper.setText(R.id.icon_name, item.getName().substring(0, 1));
			// Subtracting the header rows makes the first data row index 0; for example, data row
			// 4 gives 4 % 3 = 1, which picks the second drawable.
			helper.setBackgroundResource(R.id.icon_name, bgColors[(helper.getLayoutPosition() - getHeaderLayoutCount()) % 3]);
			helper.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCarSelected(item);
					}
				}
			});
		}
	}

	public interface OnCarSelectListener {
		/**
		 * @param car
		 */
		void onCarSelected(CarIcon car);
	}
}
