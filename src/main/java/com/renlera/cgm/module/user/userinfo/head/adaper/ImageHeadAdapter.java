/*
 * Shows a picker grid whose first cell is a camera tile and whose other cells are local images,
 * with at most one image ticked at a time. Data item i sits at adapter position i + 1, which is
 * why getItemCount adds one and binds subtract one. The selection is held in three places that
 * must agree: the bean's status flag, mPos as the index into mData, and mSelect as the tick view
 * shown selected. Clicks update all three, and setNewData resets them.
 */
package com.renlera.cgm.module.user.userinfo.head.adaper;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.user.head.LocalImageBean;
import com.renlera.cgm.utils.ImageUtil;

import java.util.List;

/**
 * 图片适配器
 */
public class ImageHeadAdapter extends RecyclerView.Adapter<ImageHeadAdapter.ViewHolder> {

	/**
	 * 图片数据
	 */
	private List<LocalImageBean>          mData;

	/**
	 * 监听器
	 */
	private OnPhotoItemClickListener      mListener;

	/**
	 * 当前选中view
	 */
	private View                          mSelect;

	/**
	 * 当前选中的图片对应索引
	 */
	private int                           mPos    = -1;

	public ImageHeadAdapter(List<LocalImageBean> list) {
		this.mData = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext())
		                                    .inflate(R.layout.item_head_imge_check, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// Position 0 is always the camera tile: its tick is hidden, and a click reports position 0
		// without changing any selection.
		if (position == 0) {
			holder.tvSelect.setVisibility(View.GONE);
			holder.tvCamera.setVisibility(View.VISIBLE);
			ImageUtil.showImg(holder.ivIcon.getContext(), holder.ivIcon, R.mipmap.icon_camera);
			holder.ivIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onPhotoClicked(v, 0);
					}
				}
			});
		} else {
			holder.tvSelect.setVisibility(View.VISIBLE);
			holder.tvCamera.setVisibility(View.GONE);
			// Holders are recycled, so the check mark is set from the bean on every bind; otherwise a
			// reused view could show a stale tick.
			LocalImageBean imageBean = mData.get(holder.getAdapterPosition() - 1);
			holder.tvSelect.setSelected(imageBean.isStatus());
			// mSelect follows whichever holder shows the ticked bean. If a recycled holder that
			// was mSelect is rebound to an unticked bean, mSelect is cleared so a later selection
			// does not untick an unrelated row.
			if (imageBean.isStatus()) {
				mSelect = holder.tvSelect;
			} else if (mSelect == holder.tvSelect) {
				mSelect = null;
			}
			ImageUtil.showImg(
					holder.ivIcon.getContext(),
					holder.ivIcon,
					imageBean.getPath()
			);
			holder.ivIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before the status is toggled, so it sees the bean's old
					// state, and the position it gets is the adapter position, one more than the
					// data index.
					if (mListener != null) {
						mListener.onPhotoClicked(v, holder.getAdapterPosition());
					}

					boolean select = imageBean.isStatus();
					imageBean.setStatus(!select);

					if (imageBean.isStatus()) {
						// Selecting a new image first unticks the previous bean (through mPos) and
						// view (through mSelect), which keeps a single selection. For example,
						// with data index 2 ticked, clicking the cell at adapter position 6 clears
						// bean 2 and sets mPos to 5.
						if (mPos != -1) {
							mData.get(mPos).setStatus(false);
						}
						if (mSelect != null) {
							mSelect.setSelected(false);
						}
						holder.tvSelect.setSelected(true);
						mSelect = holder.tvSelect;
						mPos = holder.getAdapterPosition() - 1;
					} else {
						holder.tvSelect.setSelected(false);
						mPos = -1;
						mSelect = null;
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// The camera tile is shown even with no data, so the count is never below one.
		if (mData == null)
			return 1;

		return mData.size() + 1;
	}

	public View getCurrentSeletView() {
		return mSelect;
	}

	/**
	 * Returns an index into the data list, not an adapter position, or -1 when nothing is
	 * selected.
	 */
	public int getCurrentSelectPos() {
		return mPos;
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setNewData(List<LocalImageBean> newData) {
		// The old selection belongs to the previous list, so its bean is cleared (a bind shows the
		// tick from the bean) and the index is reset to -1 (none selected).
		if (mPos != -1) {
			mData.get(mPos).setStatus(false);
		}
		mSelect = null;
		this.mData = newData;
		mPos = -1;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnPhotoItemClickListener listener) {
		this.mListener = listener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView ivIcon;
		private ImageView tvSelect;
		private TextView tvCamera;

		public ViewHolder(View itemView) {
			super(itemView);

			this.ivIcon = itemView.findViewById(R.id.ivIcon);
			this.tvSelect = itemView.findViewById(R.id.tvSelect);
			this.tvCamera = itemView.findViewById(R.id.tvCamera);
		}
	}

	public interface OnPhotoItemClickListener {

		/**
		 * 照片点击事件
		 *
		 * @param view view
		 * @param pos  点击索引
		 */
		void onPhotoClicked(View view, int pos);
	}
}
