/*
 * Shows the device's images as a three-column thumbnail grid with a folder popup, and reports
 * picks through static callbacks held in the companion object. onCreate wires up the grid, the
 * popup and the view-model observers. It then either starts loading media behind a loading dialog,
 * or shows a permission prompt and requests read access. A tap stores the item in selectedItem and
 * calls onResultCallback with false. A later OK result for request 274 calls it again with true
 * when the picker parameters ask for it. finish clears onResultCallback, so a caller has to set it
 * again before each launch.
 */
package com.telvotor.identify.picker

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.appcompat.widget.ListPopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telvotor.identify.base.ui.FontTextView
import com.talnorix.flowers.garden.R
import com.widget.storin.picker.vm.MediaPickerViewModel

import i9.dpToPx

import m8.BaseActivity
import m8.BucketObserver
import m8.LoadingDialog
import m8.MediaCallback

import o8.AiMediaPickerActivityBinding
import o8.AiMediaPickerItemBinding
import o8.WebViewBinding

import q8.FolderFilter
import q8.MediaFile

import v4.i_2

/**
 * 媒体文件选择器Activity。
 */
class MediaPickerActivity : BaseActivity() {

    private var thumbnailSize = 0

    private val viewModel by viewModels<MediaPickerViewModel>()

    /**
     * Backs both the grid adapter and the result callback, which receives this same list instance
     * rather than a copy made here.
     */
    private val dataList: ArrayList<MediaFile> by lazy {
        ArrayList()
    }
    /**
     * A tap records the item as selectedItem before reporting it, so onActivityResult can pass the
     * same item on again with the flag set to true.
     */
    private val adapter: PickerAdapter by lazy {
        PickerAdapter(
            onItemClick = { _, mediaFile ->
                selectedItem = mediaFile
                onResultCallback?.invoke(dataList, mediaFile, false)
            }
        )
    }

    private var selectedItem: MediaFile? = null

    private val popupWindow: ListPopupWindow by lazy {
        ListPopupWindow(this)
    }
    private val folderAdapter by lazy {
        FolderFilterAdapter()
    }

    lateinit var viewBinding: AiMediaPickerActivityBinding

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this@MediaPickerActivity)
    }

    /**
     * When the intent carries no parameters this stays null, and onActivityResult then never
     * notifies the callback.
     */
    private var pickerParam: MediaPicker.PickerParam? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = AiMediaPickerActivityBinding.inflate(layoutInflater).apply {
            setContentView(this.root)
        }

        pickerParam = intent.getParcelableExtra("extra_picker_param")
        thumbnailSize = dpToPx(this, 40)

        viewBinding.toolbar.apply {
            this.updateStatusBarHeight()
            setTitle(R.string.local_pic)
        }

        // SpacingDecoration reads the span count back from this manager, so changing the column
        // count here keeps the spacing consistent.
        viewBinding.recyclerView.layoutManager = GridLayoutManager(this, 3)
        viewBinding.recyclerView.addItemDecoration(SpacingDecoration(dpToPx(this, 3)))
        viewBinding.recyclerView.adapter = adapter

        popupWindow.apply {
            e = dpToPx(this@MediaPickerActivity, 150)
            o = viewBinding.folderPopLocation
            setAdapter(folderAdapter)
            y = true
            z.isFocusable = true
            i(this@MediaPickerActivity.getDrawable(R.drawable.ai_bg_white_round))
            l = Gravity.BOTTOM
            p = com.telvotor.identify.picker.c(this@MediaPickerActivity)
        }

        viewModel.bucketLiveData.observe(this, BucketObserver(this))
        viewModel.mediaLiveData.observe(this, MediaCallback(this, 0))
        viewBinding.folderNameView.setOnClickListener(l5.b_2(8, this))

        // Only one permission is requested: image access from API 33 onward, and the older storage
        // read permission below that.
        val permissions = ArrayList<String>()
        permissions.add(
            if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_IMAGES"
            else "android.permission.READ_EXTERNAL_STORAGE"
        )
        val permission = permissions[0]
        // 0 means the permission is already granted
        if (x0.b_2.a(this, permission) != 0) {
            viewBinding.noPermissionTips.text = getString(
                R.string.picture_permission,
                getString(com.umeng.umzid.R.string.app_name)
            )
            viewBinding.authorize.setOnClickListener(l5.a_2(this, 4, permissions))
            p7.a_2(this).a(permissions).d(MediaCallback(this, 1))
        } else {
            // With access already granted, the prompt is hidden and loading starts at once, and
            // the loading dialog is shown right after the request is made.
            viewBinding.noPermissionGroup.visibility = View.GONE
            viewModel.loadMedia(this@MediaPickerActivity)
            loadingDialog.show()
        }
    }

    /**
     * The callback is cleared after the base finish runs, so any later call in this activity finds
     * it null.
     */
    override fun finish() {
        super.finish()
        onResultCallback = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored entirely.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 274) {
            data?.getStringExtra("path")

            val ref = pickerParam
            // The callback's Boolean decides whether the picker stays open: true keeps it open,
            // while false or an unset callback finishes the activity.
            if (ref?.notifyOnResult == true) {
                if (onResultCallback?.invoke(dataList, selectedItem, true) != true) {
                    finish()
                }
            }
        }


    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the first one after onCreate, not only when returning
        // from another screen.
        onResumeCallback?.invoke()
    }

    override fun onStart() {
        super.onStart()


    }

    class PhotoViewHolder(val binding: AiMediaPickerItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    class FolderFilterAdapter : BaseAdapter() {
        private val filterInfos: ArrayList<FolderFilter> by lazy {
            ArrayList()
        }

        var selectedFilter: FolderFilter? = null

        override fun getCount(): Int {
            return filterInfos.size
        }

        override fun getItem(position: Int): Any {
            return filterInfos[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses recycled rows: a newly inflated row stores its ViewHolder in the view tag, and a
         * recycled row reads the holder back from there instead of binding again.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val holder: ViewHolder
            val contentView: View
            if (convertView == null) {
                contentView = LayoutInflater.from(parent?.context)
                    .inflate(R.layout.ai_media_picker_item_directory, null, false)
                holder = ViewHolder(
                    WebViewBinding.bind(contentView)
                )
                contentView.tag = holder
            } else {
                contentView = convertView
                holder = contentView.tag as ViewHolder
            }
            val itemInfo = filterInfos[position]

            val selectedFilter = selectedFilter

            (holder.binding.dirNameTv as FontTextView).apply {
                // The check mark is visible only on the entry equal to selectedFilter, so when
                // selectedFilter is null every row hides it.
                text = itemInfo.name
                (holder.binding.selectedIvFlag as ImageView).visibility =
                    if (itemInfo != selectedFilter) View.INVISIBLE else View.VISIBLE
            }


            return contentView
        }

        inner class ViewHolder(val binding: WebViewBinding)
    }

    inner class PickerAdapter(
        private val onItemClick: (Int, MediaFile) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            val thumb = (holder as PhotoViewHolder).binding.mediaThumb as ImageView
            // Each cell loads its thumbnail by file path into the cell's image view.
            Glide.with(thumb).load(dataList[position].path).s(v4.l_2.c, i_2()).into(thumb)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val contentView = LayoutInflater.from(parent.context)
                .inflate(R.layout.ai_media_picker_item, null, false)
            return PhotoViewHolder(
                AiMediaPickerItemBinding.bind(contentView)
            ).apply {
                // The listener reads bindingAdapterPosition at click time, so a recycled holder
                // reports whichever item it currently shows.
                contentView.setOnClickListener {
                    onItemClick(bindingAdapterPosition, dataList[bindingAdapterPosition])
                }
            }
        }
    }

    inner class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = (view.layoutParams as RecyclerView.LayoutParams).a()
            parent.adapter?.itemCount
            val spanCount =
                if (parent.layoutManager is GridLayoutManager) (parent.layoutManager as GridLayoutManager).spanCount else 1
            val column = position % spanCount

            // Splits the spacing so that all columns get equal width and gaps appear only between
            // columns. With spacing 9 and 3 columns, spacingPerItem is 6, giving left/right
            // offsets of 0/6, 3/3 and 6/0, so each inner gap totals 9 and the outer edges get
            // none.
            val spacingPerItem = spacing * (spanCount - 1) / spanCount
            outRect.left = (spacing - spacingPerItem) * column
            outRect.right = spacingPerItem - outRect.left
            outRect.top = 0
            // Rows are separated by bottom spacing only, so the last row also has a gap beneath
            // it.
            outRect.bottom = spacing
        }
    }

    companion object {

        /**
         * Being static, this outlives any single activity instance. Its arguments are the full
         * media list, the chosen item or null, and a flag that is true only when called from
         * onActivityResult.
         */
        var onResultCallback: ((MutableList<MediaFile>, MediaFile?, Boolean) -> Boolean)? =
            null
        var onResumeCallback: (() -> Unit)? =
            null
    }
}
