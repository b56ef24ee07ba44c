/*
 * Shows the device's images in a three-column grid with a folder filter popup, and hands a cropped
 * pick back through a static callback. setupViews reads the intent extras, builds the grid and
 * popup, and attaches observers to the view model's folder and media LiveData. It then either
 * loads images at once or shows a tip and asks for the read permission first. When a crop result
 * arrives, onActivityResult passes the whole list and the chosen item to selectionCallback, whose
 * answer decides whether the picker closes. The companion's callbacks are process-wide state:
 * finish clears selectionCallback, so it has to be set again before each launch.
 */
package com.talnorix.flowers.garden.picker

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.activity.viewModels
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talnorix.flowers.garden.picker.vm.MediaPickerViewModel
import com.umeng.umzid.R
import androidx.core.content.ContextCompat
import databinding.ActivityMediaPickerBinding
import databinding.ItemFolderFilterBinding
import databinding.ItemMediaPickerBinding
import app.picker.ui.PickerClickListener
import app.plant.ui.ArticleClickRouter
import app.plant.ui.ClickRouter
import model.FilterInfo
import model.MediaInfo
import permission.PermissionRequester
import app.report.ReportData
import app.plant.ui.BaseMainActivity
import app.picker.ui.DisplayUtils
import app.picker.ui.EmptyStateObserver
import app.picker.ui.FolderSelectionObserver
import app.picker.ui.LoadingDialog
import app.tasks.PermissionCallback
import app.util.notifyListeners

class MediaPickerActivity : BaseMainActivity() {
    /**
     * Read from "extra_picker_param"; while it is null, crop results are ignored and the picker
     * stays open.
     */
    private var pickerParam: PickerConfig.Params? = null
    val viewModel: MediaPickerViewModel by viewModels()
    /**
     * Read from the view model once on first use and then kept, and passed as the full list to
     * selectionCallback.
     */
    val allMedia: ArrayList<MediaInfo> by lazy { viewModel.mediaList }
    val mediaAdapter: MediaPickerAdapter by lazy { MediaPickerAdapter(MediaItemClickHandler(this)) }
    val folderPopup: ListPopupWindow by lazy { ListPopupWindow(this) }
    val folderAdapter: FolderFilterAdapter by lazy { FolderFilterAdapter() }
    lateinit var viewBinding:ActivityMediaPickerBinding
    /**
     * The item a crop result refers to; if it is still null when the result arrives, null goes to
     * the callback.
     */
    var selectedMedia: MediaInfo? = null
    var iconSizePx = 0


    val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    /**
     * Falls back to "unknown" when the extra is absent, and is sent with the page-show report in
     * onStart.
     */
    private var source: String ="unknown"

    override fun createView(): View {
        viewBinding=ActivityMediaPickerBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun setupViews() {
        pickerParam = intent.getParcelableExtra("extra_picker_param")
        source = intent.getStringExtra("extra_source") ?: "unknown"
        iconSizePx = DisplayUtils.dpToPx(this,40)
        viewBinding.toolbar.applyDefaultStyle()
        viewBinding.toolbar.setTitle(R.string.picker_title)
        viewBinding.rvMedia.layoutManager = GridLayoutManager(this, VIEW_COLUMN)
        viewBinding.rvMedia.addItemDecoration(GridSpacingItemDecoration(DisplayUtils.dpToPx(this,3)))
        viewBinding.rvMedia.adapter = mediaAdapter
        with(folderPopup) {
            width = DisplayUtils.dpToPx(this@MediaPickerActivity, 150)
            anchorView = viewBinding.vFolderAnchor
            setAdapter(folderAdapter)
            isModal = true
            setDropDownGravity(Gravity.BOTTOM)
            setBackgroundDrawable(getDrawable(R.drawable.picker_picker_list_bg))
            setOnItemClickListener(FolderPopupItemClickListener(this@MediaPickerActivity))
        }
        viewModel.bucketLiveData.observe(this, FolderSelectionObserver(this))
        viewModel.mediaLiveData.observe(this, EmptyStateObserver(this))
        viewBinding.tvFolder.setOnClickListener(ClickRouter(1, this))
        // Holds exactly one permission: READ_MEDIA_IMAGES from Android 13 (TIRAMISU) on,
        // READ_EXTERNAL_STORAGE below it.
        val deniedPermissions = arrayListOf<String>()
        deniedPermissions.add(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
            else Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // Without the grant, the tip and allow button stay visible and a request starts right
        // away; with it, loading begins and the permission group is hidden.
        if (ContextCompat.checkSelfPermission(this, deniedPermissions[0])
            != PackageManager.PERMISSION_GRANTED
        ) {
            viewBinding.tvPermissionTip.text = getString(R.string.permission_tip_request, getString(R.string.app_name))
            viewBinding.btnAllow.setOnClickListener(PickerClickListener(this, deniedPermissions))
            PermissionRequester(this).createRequest(deniedPermissions).request(PermissionCallback(this))
        } else {
            loadMedia()
        }
    }

    /** Hides the permission tip, loads the images and shows the loading dialog until they come. */
    fun loadMedia() {
        viewBinding.groupPermission.isVisible = false
        viewModel.loadData(this)
        loadingDialog.show()
    }

    /** Reports the page as shown, with the source that opened it. */
    override fun  onStart() {
        super.onStart()
        notifyListeners(ReportData("img_picker_page", source), "show", 3)
    }

    override fun finish() {
        super.finish()
        // Clearing the static callback after finishing stops the companion from keeping this
        // picker's caller alive.
        selectionCallback = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for CROP_REQUEST is handled, and only when the params ask for a result
        // to be returned.
        if (resultCode == android.app.Activity.RESULT_OK) {
            when (requestCode) {
                 CROP_REQUEST -> {
                    val croppedPath = data?.getStringExtra("path")
                    pickerParam?.let {param->
                        if (param.returnResult) {
                            // With a "path" extra and a selected item, a copy with that path is
                            // returned; with no path, the selected item as it was; with no
                            // selection, null.
                            val cropped = croppedPath?.let { path -> selectedMedia?.copy(path = path) } ?: selectedMedia
                            // The callback's Boolean decides: true keeps the picker open, while
                            // false or a missing callback finishes it. The third argument is
                            // always true here.
                            val keepOpen = selectionCallback?.invoke(allMedia, cropped,true)?: false
                            if (!keepOpen) {
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Static hook run on every resume, including the return from cropping.
        onResumeCallback?.invoke()
    }

    inner class MediaPickerAdapter(val onItemClick:(position: Int, item: MediaInfo) -> Unit) :
        RecyclerView.Adapter<MediaViewHolder>() {
        /**
         * Holds its own copy of the items, filled only through updateData.
         */
        val dataList = ArrayList<MediaInfo>()

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MediaViewHolder {
            // Inflated without a parent, so the root's XML layout sizes are dropped and the layout
            // manager's defaults apply.
            val view = ItemMediaPickerBinding.inflate(LayoutInflater.from(parent.context))
            val holder = MediaViewHolder(view)
            // One click listener per holder, created here once instead of on each bind.
            holder.itemView.setOnClickListener(ArticleClickRouter(1, holder, this))
            return holder
        }


        override fun getItemCount(): Int {
            return dataList.size
        }

        /**
         * A null list empties the grid; every update rebinds all rows.
         */
        fun updateData(list: List<MediaInfo>?) {
            dataList.clear()
            list?.let { dataList.addAll(it) }
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
            val pickerInfo = dataList[position]
            with(holder.binding) {
                // Glide ties the request to the view, so rebinding a recycled cell replaces its
                // earlier load.
                Glide.with(ivMedia)
                    .load(pickerInfo.uri)
                    .centerCrop()
                    .into(ivMedia)
            }
        }
    }

    /**
     * Feeds the folder popup; the row equal to selectedInfo shows the check mark.
     */
    class FolderFilterAdapter : BaseAdapter() {
        val filterInfos = arrayListOf<FilterInfo>()
        var selectedInfo: FilterInfo? = null

        inner class ViewHolder(viewBinding: ItemFolderFilterBinding) {
            val binding =viewBinding
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            val holder: ViewHolder
            val view: View
            // Reuses recycled rows through the holder stored in the view's tag, so inflation only
            // happens for new rows.
            if (convertView == null) {
                val itemView = ItemFolderFilterBinding.inflate(LayoutInflater.from(parent?.context), null, false)
                view = itemView.root
                holder = ViewHolder(itemView)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            val pickerInfo = filterInfos[position]
            val selectedInfo = this.selectedInfo
            holder.binding.tvName.text = pickerInfo.name
            holder.binding.ivSelected.visibility =
                if (pickerInfo == selectedInfo) View.VISIBLE else View.INVISIBLE
            return view
        }

        override fun getCount(): Int {
            return filterInfos.size
        }

        fun updateData(list: List<FilterInfo>) {
            filterInfos.clear()
            filterInfos.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItem(position: Int): Any {
            return filterInfos[position]
        }

        override fun getItemId(position: Int): Long {
            // Ids are positions, so they change whenever the list changes.
            return position.toLong()
        }
    }

    class MediaViewHolder(viewBinding: ItemMediaPickerBinding) : RecyclerView.ViewHolder(viewBinding.root){
        val binding = viewBinding
    }

    /**
     * Splits the gaps between columns so every cell loses the same width.
     */
    inner class GridSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            // Column comes from the layout position, which assumes every item spans one column.
            val position = layoutParams.viewLayoutPosition
            val spanCount =
                (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1

            // Share the gaps between columns so every cell keeps the same width
            val columnIndex = position % spanCount
            val totalSpacing = spacing * (spanCount - 1)
            val spacingPerItem = totalSpacing / spanCount
            // With spacing 9 and 3 columns, each cell loses 6: column 0 gets left 0 and right 6,
            // column 1 gets 3 and 3, column 2 gets 6 and 0. Each gap between cells adds up to 9.
            outRect.left = columnIndex * (spacing - spacingPerItem)
            outRect.right = spacingPerItem - outRect.left
            // Only a bottom gap is added, so the first row sits flush with the list's top.
            outRect.bottom = spacing
        }
    }

    companion object {
        /**
         * Column count given to the grid's layout manager; the spacing decoration reads it back
         * from there.
         */
        const val VIEW_COLUMN =3
        /**
         * Request code that onActivityResult matches for a crop result.
         */
        const val CROP_REQUEST =274
        /**
         * Receives the full list, the chosen and possibly cropped item, and a flag, and returns
         * true to keep the picker open.
         */
        var selectionCallback:((List<MediaInfo>, MediaInfo?,Boolean)->Boolean)? = null
        var onResumeCallback:(()->Unit)? = null
    }
}
