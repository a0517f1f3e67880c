/*
 * Lets the user edit one player passed in as an intent extra. It fills the name, shirt number,
 * position spinner and photo from that PlayerEntity and writes each edit back into the same
 * object. It then saves the object through HomeViewModel when the apply button is pressed.
 * onCreate runs initViews, then setupApplyButton, then observeViewModel; initViews must come first
 * because the other two read the player it loads. The updateResult and errorMessage observers both
 * show a toast and leave through onBackPressed with returnToHome set. On Android 10 and above a
 * picked image is copied into cacheDir, and that copy's path becomes player.imagePath.
 */
package com.ixdemex.formalineup.ui.editePlayer

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.google.android.material.snackbar.Snackbar
import com.ixdemex.formalineup.App
import com.ixdemex.formalineup.R
import com.ixdemex.formalineup.ads.Banner
import com.ixdemex.formalineup.data.local.entities.PlayerEntity
import com.ixdemex.formalineup.ui.base.BaseActivity
import com.ixdemex.formalineup.ui.editLineUp.adapters.FormationSpinnerAdapter
import com.ixdemex.formalineup.ui.home.HomeActivity
import com.ixdemex.formalineup.ui.home.HomeViewModel
import com.ixdemex.formalineup.utils.configureAd
import com.ixdemex.formalineup.utils.getRealPathFromUri
import com.ixdemex.formalineup.utils.loadPublisherBannerAd
import com.ixdemex.formalineup.utils.showTechnicalIssueDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.android.synthetic.main.activity_edit_player.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditPlayerActivity : BaseActivity() {

    /**
     * Assigned only in the non-goalkeeper branch of initViews, so reading it when the player is
     * the goalkeeper would throw.
     */
    lateinit var forwardSpinnerAdapter: FormationSpinnerAdapter
    /**
     * Loaded once in initViews; every listener mutates this single instance, and the apply button
     * saves it exactly as it then stands.
     */
    lateinit var player: PlayerEntity
    /**
     * Set to true only by the updateResult and errorMessage observers; onBackPressed reads it to
     * decide whether to start HomeActivity again.
     */
    private var returnToHome = false
    /**
     * Holds the timer subscription so onCreate subscribes at most once and onDestroy can dispose
     * it.
     */
    private var loadSubscription: Disposable? = null

    val viewModel by viewModel<HomeViewModel>()

    companion object {

        // Request codes matched in onActivityResult and onRequestPermissionsResult; results with
        // any other code are ignored there.
        private const val REQUEST_PICK_IMAGE = 1000
        private const val REQUEST_PERMISSION = 1001
        private var PLAYER_KEY = "player_data"

        // Builds the only intent initViews can read, since it reads this extra with
        // getParcelableExtra and then asserts it is non-null.
        fun newIntent(context: Context, playerData: PlayerEntity): Intent {
            val intent = Intent(context, EditPlayerActivity::class.java)
            intent.putExtra(PLAYER_KEY, playerData)
            return intent
        }
    }

    override fun observeViewModel(){
        viewModel.apply {
            emptyState.observe(this@EditPlayerActivity, Observer {
                if (it) {
                    showTechnicalIssueDialog(this@EditPlayerActivity)
                }

            })

            // Only a banner with enabled == 1 shows the ad; any other value leaves the container
            // as the layout defines it. Loading falls back from configureAd to
            // loadPublisherBannerAd, and bannerAdV is hidden only when both fail. Either close
            // view hides the whole adContainer.
            baseViewModel.editPlayerBottomAd.observe(this@EditPlayerActivity, Observer<Banner> {
                if (it.enabled == 1) {
                    adContainer.visibility = View.VISIBLE
                    ad_right_view.setOnClickListener {
                        adContainer.visibility = View.GONE
                    }
                    ad_left_view.setOnClickListener {
                        adContainer.visibility = View.GONE
                    }

                    bannerAdV.visibility = View.VISIBLE
                    configureAd(
                        this@EditPlayerActivity,
                        it,
                        App.currentBanner,
                        false,
                        0,
                        onLoaded = { adView: com.google.android.gms.ads.AdView ->
                            bannerAdV.addView(adView)
                        },
                        onFailed = {
                            loadPublisherBannerAd(this@EditPlayerActivity,
                                App.currentBanner,
                                0,
                                onLoaded = { publisherAdView: PublisherAdView ->
                                    bannerAdV.addView(publisherAdView)
                                },
                                onFailed = {
                                    bannerAdV.visibility = View.GONE
                                }
                            )
                        }
                    )

                }
            })

            // Errors and successful saves take the same exit: toast, then leave with returnToHome
            // true so HomeActivity is started again.
            errorMessage.observe(this@EditPlayerActivity, Observer { message ->
                Toast.makeText(this@EditPlayerActivity, message, Toast.LENGTH_SHORT).show()
                returnToHome = true
                this@EditPlayerActivity.onBackPressed()
            })

            updateResult.observe(this@EditPlayerActivity, Observer { message ->
                Toast.makeText(this@EditPlayerActivity, message, Toast.LENGTH_SHORT).show()
                returnToHome = true
                this@EditPlayerActivity.onBackPressed()
            })
        }

    }


    /**
     * The chosen image comes back in onActivityResult under REQUEST_PICK_IMAGE.
     */
    fun openImagePicker() {

        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_PICK_IMAGE)
    }

    fun initViews() {

        // Throws if the activity was started without the extra that newIntent adds.
        player = intent.getParcelableExtra(PLAYER_KEY)!!
        // The order of this list is the spinner index order, which the restore loop further down
        // relies on.
        val strengthOptions = arrayListOf(
            getString(R.string.forward),
            getString(R.string.attacker),
            getString(R.string.defender),
            getString(R.string.midfielder),
            getString(R.string.goalKeeper),
        )
        val playerNumberOptions = arrayListOf(
            getString(R.string.shirt_number),
            "Shirt 1",
            "Shirt 2",
            "Shirt 3",
            "Shirt 4",
            "Shirt 5",
            "Shirt 6",
            "Shirt 7"
        )
        backBtn.setOnClickListener {
            onBackPressed()
        }

        FormationSpinnerAdapter(this, R.layout.spinner_dropdown_item, playerNumberOptions)
        // Goalkeepers get a fixed label instead of the spinner, so their position cannot be
        // changed here.
        if (player.forward != App.goalkeeper) {
            forwardSpinner.visibility = View.VISIBLE
            orwardSpinner_dropdownIv.visibility = View.VISIBLE
            forwardTV.visibility = View.GONE
            forwardSpinnerAdapter = FormationSpinnerAdapter(this, R.layout.spinner_dropdown_item, strengthOptions)
            forwardSpinner.adapter = forwardSpinnerAdapter
            forwardSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // Android also calls this for the spinner's initial and programmatic selections,
                // so player.forward is rewritten then as well as on user choice.
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    forwardSpinnerAdapter.selectedPosition = position
                    // Map the selected option to its position value on the player
                    player.forward = when (strengthOptions[position]) {
                        "GoalKeeper" -> App.goalkeeper
                        "Midfielder" -> App.midfielderPosition
                        "Defender" -> App.defenderPosition
                        "Attacker" -> App.attackerPosition
                        else -> App.noPosition
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

        } else {
            forwardSpinner.visibility = View.GONE
            orwardSpinner_dropdownIv.visibility = View.GONE
            forwardTV.visibility = View.VISIBLE
            forwardTV.text = this@EditPlayerActivity.getString(R.string.goalkeeper)
            // The goalkeeper's pitch position is forced to "0-0" whenever the screen opens.
            player.pgPosition = "0-0"
        }

        // The text is set before the watcher is attached, so filling the field does not run
        // onTextChanged.
        shirtNumET.setText(player.shirtNum, TextView.BufferType.EDITABLE)

        shirtNumET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This method is called when the EditText text has changed.
                // You can access the updated text using the 's' parameter.
                // The player object is updated on every keystroke, and the apply button saves it
                // as it stands.
                player.shirtNum = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // The name field is filled only further down, after this watcher is attached, so that
        // initial setText writes the same name back into player.playerName.
        teamNameTV.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This method is called when the EditText text has changed.
                // You can access the updated text using the 's' parameter.
                player.playerName = s.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // On API 23 and above, a missing READ_EXTERNAL_STORAGE grant triggers a request instead of
        // the picker, and the picker then opens from onRequestPermissionsResult. Any exception
        // thrown while doing this only shows a toast.
        uploadImagev.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(
                                this@EditPlayerActivity,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            requestPermissions(
                                arrayOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,

                                ),
                                REQUEST_PERMISSION
                            )
                        } else {
                            openImagePicker()
                        }
                    } else {
                        openImagePicker()
                    }
                } catch (e: Exception) {
                    Toast.makeText(this@EditPlayerActivity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                }

            }
        })

        // A playerId of -1 marks a new player, whose name field stays empty.
        if (player.playerId != -1) {
            teamNameTV.setText(
                player.playerName.toString(),
                TextView.BufferType.EDITABLE
            )

        }
        // Restores the spinner to the stored value, matched by display text; a label matching none
        // of the cases maps to App.noPosition. Only existing players are preselected.
        for ((index, option) in strengthOptions.withIndex()) {
            // The loop keeps going after a match, so if two labels map to the same value, the
            // later index is the one selected.
            val optionValue = when (option) {
                "GoalKeeper" -> App.goalkeeper
                "Midfielder" -> App.midfielderPosition
                "Defender" -> App.defenderPosition
                "Attacker" -> App.attackerPosition
                else -> App.noPosition
            }
            if (player.forward == optionValue) {
                if (player.playerId != -1) {
                    forwardSpinner.setSelection(index)
                }
            }
        }


        // A new player shows the default icon and starts with no image path; an existing player
        // with an empty path leaves the image view untouched.
        if (player.playerId == -1) {
            Glide.with(this).load(R.drawable.ic_person).
            placeholder(R.drawable.ic_person).
            error(R.drawable.ic_person).into(playerImageV)
            player.imagePath = ""

        } else {
            if (player.imagePath != "") {
                Glide.with(this)
                    .load(player.imagePath).
                    placeholder(R.drawable.ic_person).
                    error(R.drawable.ic_person).
                    into(playerImageV)
            }
        }
    }

    /**
     * Only registers the click handler; all validation and saving happen when the button is
     * pressed.
     */
    fun setupApplyButton(){

        applyChangesBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // This runs on every press before the name check, so a rejected blank name still
                // leaves playerId at 0.
                if (player.playerId == -1) {
                    player.playerId = 0
                }
                val teamName = teamNameTV.text.toString()
                if (teamName.trim() == "") {
                    teamNameTV.error = "This field can not be blank"
                } else {

                    // A null id means the player has no stored row yet, so it is inserted;
                    // otherwise the existing row is updated.
                    if (player.id == null) {
                        viewModel.addPlayers(listOf(player))
                    } else {
                        viewModel.updatePlayer(player)
                    }
                }
            }
        })
    }
    /**
     * Only a successful pick with a non-null data URI is handled; cancellations and other request
     * codes change nothing.
     */
    @SuppressLint("MissingSuperCall")
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_IMAGE && data?.data != null) {
            val uri: Uri = data.data!!
            // On API 29 and above the content is read through a file descriptor and copied into
            // cacheDir under the content's display name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver = contentResolver
                val pfd = resolver.openFileDescriptor(uri, "r", null)
                if (pfd != null) {
                    val fd = pfd.fileDescriptor
                    val inputStream = FileInputStream(fd)
                    // Wrapping the name in File(...).name keeps only its last segment, so a
                    // display name of "photos/a.jpg" becomes "a.jpg".
                    val file = File(cacheDir, File(getFileName(resolver, uri)).name)
                    // The copy must resolve to a path directly inside cacheDir; otherwise both
                    // handles are closed and the pick is dropped without changing the image.
                    if (!file.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
                        inputStream.close()
                        pfd.close()
                        return
                    }
                    val outputStream = FileOutputStream(file)
                    android.os.FileUtils.copy(inputStream, outputStream)
                    outputStream.close()
                    inputStream.close()
                    pfd.close()
                    // The image shown and the stored imagePath both come from the cache copy, not
                    // from the original URI.
                    val realPath = file.absolutePath
                    val bitmap = BitmapFactory.decodeFile(realPath)
                    playerImageV.setImageBitmap(bitmap)
                    player.imagePath = realPath
                }
            } else {
                // below Android 10
                val realPath = getRealPathFromUri(uri, this@EditPlayerActivity)
                // The path is stored before decoding, so player.imagePath is set even if the
                // decode yields no bitmap.
                player.imagePath = realPath
                realPath.let {
                    val bitmap = BitmapFactory.decodeFile(realPath)
                    playerImageV.setImageBitmap(bitmap)
                }
            }
        }
    }
    /**
     * Reads DISPLAY_NAME from the first row of the query result, with the cursor closed by use;
     * returns "" when the query itself returns null.
     */
    fun getFileName(contentResolver: ContentResolver, fileUri: Uri): String {
        return contentResolver.query(fileUri, null, null, null, null)?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            cursor.moveToFirst()
            cursor.getString(nameIndex)
        } ?: ""
    }
    /**
     * The HomeActivity statics are set after the superclass handling, so they are in place before
     * HomeActivity is started here or resumed. finish runs on both paths.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        HomeActivity.selectedTeamId = player.teamId
        HomeActivity.isLineupEdited = false
        HomeActivity.clickHintShown  = false
        if (returnToHome) {
            startActivity(HomeActivity.createIntent(this@EditPlayerActivity))
        }
        finish()
    }
    /**
     * The content view must be set before initViews, because the synthetic view references in it
     * resolve against this layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_player)
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out)
        initViews()
        setupApplyButton()
        observeViewModel()
        // Replaces the shared App.snackbar with an indefinite one anchored to this screen's
        // container.
        App.snackbar = Snackbar.make(editPlayerContainer, "", Snackbar.LENGTH_INDEFINITE);
        // Subscribes at most once per activity instance; onDestroy disposes it.
        if (loadSubscription == null) {
            // Work is subscribed on the io scheduler and delivered on the main thread; an error
            // ends this subscription and goes to ErrorIgnoringConsumer.
            loadSubscription = App.timerSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AdCountdownConsumer, ErrorIgnoringConsumer);
        }
    }

    override fun onDestroy() {
        // Disposing here stops timer events from reaching this activity after it is destroyed.
        loadSubscription?.dispose()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {

        if (requestCode == REQUEST_PERMISSION) {
            // Only the first result is checked because the request asks for exactly one
            // permission; an empty result, as when the request is interrupted, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                openImagePicker()
            else
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
        }
    }

}
