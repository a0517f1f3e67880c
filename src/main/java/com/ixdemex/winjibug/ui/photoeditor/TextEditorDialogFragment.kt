/*
 * A dialog fragment that collects a text and a colour. The host calls show, then registers its
 * TextEditor and OnDismissListener on the returned fragment. The view links a horizontal colour
 * strip to both the colorCode field and the EditText's text colour, and the done button closes the
 * dialog before reporting the text and colour.
 */
package com.ixdemex.winjibug.ui.photoeditor

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdemex.winjibug.R
import com.ixdemex.winjibug.ViewIds

/**
 * Asks for a text and its colour. Done hands both to the TextEditor and closes the dialog; the
 * OnDismissListener hears every close.
 */
internal class TextEditorDialogFragment : DialogFragment() {

    interface TextEditor {
        fun onDone(inputText: String?, colorCode: Int)
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    private var textEditor: TextEditor? = null
    private var dismissListener: OnDismissListener? = null
    /**
     * Starts as white and tracks the last swatch tapped; onDone reports whatever it holds when
     * done is clicked.
     */
    private var colorCode = Color.WHITE

    fun setOnTextEditorListener(textEditor: TextEditor) {
        this.textEditor = textEditor
    }

    /**
     * This overload of onDismiss is chosen by its parameter type. It only stores the listener and
     * does not close the dialog.
     */
    fun onDismiss(listener: OnDismissListener) {
        dismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.add_text_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val editText = view.findViewById<EditText>(ViewIds.add_text_edit_text)
        editText.setTextColor(colorCode)
        view.findViewById<RecyclerView>(ViewIds.add_text_color_picker_recycler_view).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = ColorPickerAdapter { color ->
                colorCode = color
                editText.setTextColor(color)
            }
        }
        // Closes the dialog, then hands the current text and colorCode to the registered
        // TextEditor. If no TextEditor is set, the input is dropped.
        view.findViewById<View>(ViewIds.add_text_done_tv).setOnClickListener {
            dismiss()
            textEditor?.onDone(editText.text?.toString(), colorCode)
        }
    }

    /**
     * Runs for every close, whether through the done button or by cancelling. It forwards to the
     * stored listener after the fragment's own handling.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    private class ColorPickerAdapter(private val onPick: (Int) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Seven fixed colours. Position 0 is white, which matches the default colorCode, and
         * tapping position 2 passes Color.RED to onPick.
         */
        private val colors = intArrayOf(
            Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA
        )

        override fun getItemCount() = colors.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.color_picker_item_list, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<View>(ViewIds.color_picker_view).setBackgroundColor(colors[position])
            // Each bind replaces the click listener, so a recycled row always reports the colour
            // it now shows.
            holder.itemView.setOnClickListener { onPick(colors[position]) }
        }
    }

    companion object {
        private const val TAG = "TextEditorDialogFragment"

        /**
         * Creates the fragment and shows it under TAG through the activity's support fragment
         * manager.
         */
        fun show(activity: AppCompatActivity): TextEditorDialogFragment =
            TextEditorDialogFragment().apply { show(activity.supportFragmentManager, TAG) }
    }
}
