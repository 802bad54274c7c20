/*
 * Shows a list of image files in a RecyclerView, one row per ImageFileBean with its name, its size
 * text and a thumbnail loaded from its path. The adapter keeps the caller's list by reference, so
 * setNewData swaps in a new list and redraws every row. Row clicks go to an optional listener as
 * the row's adapter position.
 */
package com.renlera.cgm.module.user.userinfo.head.adaper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlera.cgm.R;
import com.renlera.cgm.base.bean.user.head.ImageFileBean;
import com.renlera.cgm.utils.ImageUtil;

import java.util.List;

/**
 * 文件信息适配器
 */
public class FileAdapter extends RecyclerView.Adapter<FileAdapter.ViewHolder> {

	/**
	 * 文件列表数据
	 */
	private List<ImageFileBean>                mActor;

	/**
	 * 监听器
	 */
	private FileAdapter.OnItemClickListener mListener;
	
	/**
	 * The list is kept as given, not copied, and must be non-null because getItemCount reads its
	 * size.
	 */
	public FileAdapter(List<ImageFileBean> actor) {
		this.mActor = actor;
	}
	
	@Override
	public FileAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).
				inflate(R.layout.item_img_file, parent, false));
	}
	
	@Override
	public void onBindViewHolder(@NonNull FileAdapter.ViewHolder holder, int position) {
		ImageFileBean bean = mActor.get(position);
		holder.tvName.setText(bean.getFileName());
		holder.tvNumbers.setText(bean.getSize());
		ImageUtil.showImg(holder.itemView.getContext(), holder.ivIcon, bean.getPath());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read when the click happens, so one set after rows were bound
				// still gets clicks; with none set, a click does nothing.
				if (mListener != null) {
					// The position is read at click time rather than captured at bind, so it
					// follows later moves; it can be RecyclerView.NO_POSITION while the row is
					// being removed.
					mListener.onDirClicked(v, holder.getAdapterPosition());
				}
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return mActor.size();
	}
	
	public void setNewData(List<ImageFileBean> actor) {
		this.mActor = actor;
		notifyDataSetChanged();
	}
	
	public void setOnItemClickListener(FileAdapter.OnItemClickListener listener) {
		this.mListener = listener;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		private TextView	 tvName;
		private TextView	 tvNumbers;
		private ImageView   ivIcon;
		
		public ViewHolder(View itemView) {
			super(itemView);
			this.tvName = itemView.findViewById(R.id.tvName);
			this.tvNumbers = itemView.findViewById(R.id.tvNumbers);
			this.ivIcon = itemView.findViewById(R.id.ivIcon);
		}
	}
	
	public interface OnItemClickListener {
		
		/**
		 * 文件点击事件
		 *
		 * @param view view
		 * @param pos  点击索引
		 */
		void onDirClicked(View view, int pos);
	}
}
