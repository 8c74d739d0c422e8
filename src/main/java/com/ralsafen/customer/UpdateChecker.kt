/*
 * Checks a remote JSON manifest for a newer build, offers it in a dialog, downloads the APK
 * through the system DownloadManager and hands it to the package installer. check runs the request
 * on one background thread and posts all UI work to a main-thread Handler. The dialog's button
 * calls downloadApk, which enqueues the download, polls its progress onto an on-screen card and
 * waits for the completion broadcast. That broadcast calls installApk after a short delay, and
 * installApk opens the file at the same fixed path the download wrote to. The Activity given to
 * check is captured by every later step, including the receiver and the polling loop.
 */
package com.ralsafen.customer

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.material.card.MaterialCardView

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

import org.json.JSONObject

object UpdateChecker {

    // The setting update.url points the check at another server, such as the stubs/ one. It is
    // read at each check.
    private val UPDATE_URL: String
        get() = System.getProperty("update.url", "https://updates.example/api/update.json")
    /**
     * Fixed name shared by downloadApk, which deletes any earlier file and downloads to it, and
     * installApk, which installs it, so only one downloaded update is kept at a time.
     */
    private const val APK_FILE_NAME = "RBN_CUST.apk"

    /**
     * A single background thread serves every check, so several calls to check run one after
     * another rather than in parallel.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Every dialog, toast, view update and tick of the progress poll is posted here, so all of
     * them run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Fetches the manifest off the main thread, then posts either the update dialog or, when
     * showNoUpdateMessage is true, a toast. With showNoUpdateMessage false, every outcome other
     * than an available update stays silent.
     */
    fun check(activity: Activity, showNoUpdateMessage: Boolean = false) {
        executor.execute {
            try {
                val url = URL(UPDATE_URL)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                // Eight seconds each for connecting and reading, so a stalled server ends in the
                // catch block instead of holding the only executor thread with no time limit.
                connection.connectTimeout = 8000
                connection.readTimeout = 8000
                connection.setRequestProperty("Cache-Control", "no-cache")

                // Any non-200 response returns quietly, with no toast even on a manual check.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    connection.disconnect()
                    return@execute
                }

                val response = connection.inputStream.bufferedReader().use { it.readText() }
                connection.disconnect()

                // Missing keys fall back to defaults, and an empty apk_url always leads to the
                // no-update branch below.
                val json = JSONObject(response)
                val remoteVersionCode = json.optLong("version_code", 0)
                val remoteVersionName = json.optString("version_name", "")
                val apkUrl = json.optString("apk_url", "")
                val changelog = json.optJSONArray("changelog")
                val forceUpdate = json.optBoolean("force_update", false)

                val currentVersionCode = getCurrentVersionCode(activity)

                // Only a strictly higher version code opens the dialog: remote 12 against
                // installed 12 counts as up to date. When getCurrentVersionCode fails it returns
                // 0, so any positive remote code offers the update.
                if (remoteVersionCode > currentVersionCode && apkUrl.isNotEmpty()) {
                    val changes = StringBuilder()

                    if (changelog != null) {
                        for (i in 0 until changelog.length()) {
                            // Each entry becomes one bullet line ending in a newline, so ["Fixes",
                            // "Speed"] gives two lines.
                            changes.append("• ").append(changelog.getString(i)).append("\n")
                        }
                    }

                    // The Activity captured here may have finished before this runs, which
                    // showUpdateDialog checks first.
                    mainHandler.post {
                        showUpdateDialog(activity, remoteVersionName, apkUrl, changes.toString(), forceUpdate)
                    }
                } else if (showNoUpdateMessage) {
                    mainHandler.post {
                        Toast.makeText(activity, "You are using the latest version", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                if (showNoUpdateMessage) {
                    mainHandler.post {
                        Toast.makeText(activity, "Unable to check for updates", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Uses the long version code on API 28 and later and the deprecated int code below that. Any
     * lookup failure gives 0.
     */
    private fun getCurrentVersionCode(context: Context): Long {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                packageInfo.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
            }
        } catch (_: Exception) {
            0
        }
    }

    private fun showUpdateDialog(
        activity: Activity,
        versionName: String,
        apkUrl: String,
        changelog: String,
        forceUpdate: Boolean
    ) {
        // The background check can finish after the screen has closed, and a dialog cannot be
        // shown on a finishing or destroyed Activity, so nothing is shown.
        if (activity.isFinishing || activity.isDestroyed) return

        val message = buildString {
            append("A new version of Sample Net is available.\n\n")
            append("Version ")
            append(versionName)

            if (changelog.isNotEmpty()) {
                append("\n\n")
                append(changelog)
            }
        }

        val builder = AlertDialog.Builder(activity)
            .setTitle("New Update Available")
            .setMessage(message)
            .setPositiveButton("Update Now") { _, _ ->
                downloadApk(activity, apkUrl, versionName)
            }

        // A forced update gets no Later button and, below, cannot be dismissed by Back or by an
        // outside tap. Update Now is then the only way to close the dialog.
        if (!forceUpdate) {
            builder.setNegativeButton("Later", null)
        }

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(!forceUpdate)
        dialog.setCancelable(!forceUpdate)
        dialog.show()
    }

    /**
     * Called on the main thread from the dialog button. Shows the progress card, enqueues the
     * download into the app's external Downloads directory, starts polling and registers a
     * completion receiver that later calls installApk. A failure before registration produces one
     * toast.
     */
    private fun downloadApk(activity: Activity, apkUrl: String, versionName: String) {
        try {
            val downloadManager =
                activity.getSystemService(Context.DOWNLOAD_SERVICE) as android.app.DownloadManager

            mainHandler.post {
                // Views are looked up as nullable, so a layout without the progress card simply
                // shows no progress while the download still runs.
                val progressCard = activity.findViewById<MaterialCardView?>(R.id.updateProgressCard)
                val tvTitle = activity.findViewById<TextView?>(R.id.tvUpdateTitle)
                val tvVersion = activity.findViewById<TextView?>(R.id.tvUpdateVersion)
                val progressBar = activity.findViewById<ProgressBar?>(R.id.updateProgressBar)
                val tvProgress = activity.findViewById<TextView?>(R.id.tvUpdateProgress)
                val tvSize = activity.findViewById<TextView?>(R.id.tvUpdateSize)
                val tvStatus = activity.findViewById<TextView?>(R.id.tvUpdateStatus)

                progressCard?.visibility = View.VISIBLE
                tvTitle?.text = "Downloading update"
                tvVersion?.text = "Version $versionName"
                progressBar?.progress = 0
                tvProgress?.text = "0%"
                tvSize?.text = "Preparing..."
                tvStatus?.text = "Please wait while the update is downloaded"
            }

            val request = android.app.DownloadManager.Request(Uri.parse(apkUrl))
                .setTitle("Sample Net Update")
                .setDescription("Downloading version $versionName...")
                .setNotificationVisibility(
                    android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                )
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(false)

            val destinationFile = java.io.File(
                activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                APK_FILE_NAME
            )

            // Deletes any earlier update file with the same name before enqueuing, because
            // installApk looks only at this fixed path.
            if (destinationFile.exists()) {
                destinationFile.delete()
            }

            request.setDestinationInExternalFilesDir(
                activity,
                Environment.DIRECTORY_DOWNLOADS,
                APK_FILE_NAME
            )

            // This id links the poller, the status check and the receiver. The receiver uses it to
            // ignore completions of other downloads.
            val downloadId = downloadManager.enqueue(request)

            // Polls the download every 300 ms and updates the progress card until it ends
            val progressTicker = object : Runnable {
                override fun run() {
                    var cursor: android.database.Cursor? = null
                    try {
                        val query = android.app.DownloadManager.Query().setFilterById(downloadId)
                        cursor = downloadManager.query(query)

                        if (cursor != null && cursor.moveToFirst()) {
                            val statusIndex = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS)
                            val downloadedIndex = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                            val totalIndex = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES)

                            val status = cursor.getInt(statusIndex)
                            val downloaded = cursor.getLong(downloadedIndex)
                            val total = cursor.getLong(totalIndex)

                            // DownloadManager reports -1 while the total size is unknown, and in
                            // that case the card keeps its preparing text.
                            if (total > 0) {
                                // Integer percent: 5,242,880 of 20,971,520 bytes gives 25. Sizes
                                // use 1024-based megabytes to one decimal place, here 5.0 MB /
                                // 20.0 MB.
                                val progress = ((downloaded * 100) / total).toInt()
                                val totalMb = total / 1024.0 / 1024.0
                                val downloadedMb = downloaded / 1024.0 / 1024.0

                                mainHandler.post {
                                    val progressBar = activity.findViewById<ProgressBar?>(R.id.updateProgressBar)
                                    val tvProgress = activity.findViewById<TextView?>(R.id.tvUpdateProgress)
                                    val tvSize = activity.findViewById<TextView?>(R.id.tvUpdateSize)
                                    val tvStatus = activity.findViewById<TextView?>(R.id.tvUpdateStatus)

                                    progressBar?.progress = progress
                                    tvProgress?.text = "$progress%"
                                    tvSize?.text = String.format("%.1f MB / %.1f MB", downloadedMb, totalMb)

                                    // Successful and failed states have no case here. The
                                    // completion receiver sets the final text.
                                    when (status) {
                                        android.app.DownloadManager.STATUS_RUNNING ->
                                            tvStatus?.text = "Downloading securely..."
                                        android.app.DownloadManager.STATUS_PAUSED ->
                                            tvStatus?.text = "Download paused..."
                                        android.app.DownloadManager.STATUS_PENDING ->
                                            tvStatus?.text = "Preparing download..."
                                    }
                                }
                            }
                        }

                        // A second query decides whether to poll again. Polling stops on success,
                        // on failure, or when the download can no longer be found.
                        val finished = downloadStatusFinished(downloadManager, downloadId)

                        if (!finished) {
                            // The same Runnable reposts itself, so one chain of ticks runs per
                            // download. An exception skips the repost and ends the chain silently.
                            mainHandler.postDelayed(this, 300)
                        }
                    } catch (_: Exception) {
                    } finally {
                        cursor?.close()
                    }
                }
            }

            mainHandler.post(progressTicker)

            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val completedId = intent?.getLongExtra(
                        android.app.DownloadManager.EXTRA_DOWNLOAD_ID,
                        -1
                    ) ?: -1

                    // DOWNLOAD_COMPLETE is broadcast for every download the manager finishes, so
                    // other ids are ignored. A missing extra reads as -1.
                    if (completedId != downloadId) return

                    try {
                        // Unregistering on the first matching broadcast stops a later one from
                        // starting a second install. The try covers the case where onDestroy
                        // already removed the receiver.
                        activity.unregisterReceiver(this)
                    } catch (_: Exception) {
                    }

                    mainHandler.post {
                        val progressBar = activity.findViewById<ProgressBar?>(R.id.updateProgressBar)
                        val tvProgress = activity.findViewById<TextView?>(R.id.tvUpdateProgress)
                        val tvStatus = activity.findViewById<TextView?>(R.id.tvUpdateStatus)

                        progressBar?.progress = 100
                        tvProgress?.text = "100%"
                        tvStatus?.text = "Download complete. Preparing installation..."
                    }

                    // The install starts 700 ms later, so the completion text stays visible for a
                    // moment first.
                    mainHandler.postDelayed({
                        installApk(activity)
                    }, 700)
                }
            }

            // The receiver is registered on the Activity rather than the application context, so
            // it belongs to this screen's lifetime.
            ContextCompat.registerReceiver(
                activity,
                receiver,
                IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                ContextCompat.RECEIVER_EXPORTED
            )

            // A screen closed before the download completes releases the receiver as well
            (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                // Only an Activity that is a LifecycleOwner gets this cleanup. For a plain
                // Activity the receiver stays registered until a matching broadcast arrives.
                override fun onDestroy(owner: LifecycleOwner) {
                    try {
                        activity.unregisterReceiver(receiver)
                    } catch (_: Exception) {
                    }
                }
            })
        } catch (_: Exception) {
            mainHandler.post {
                Toast.makeText(activity, "Update download failed", Toast.LENGTH_LONG).show()
            }
        }
    }

    // A download that can no longer be found counts as finished
    private fun downloadStatusFinished(
        downloadManager: android.app.DownloadManager,
        downloadId: Long
    ): Boolean {
        // Queries the status by id separately from the ticker's cursor. Pending, running and
        // paused downloads all count as unfinished.
        val query = android.app.DownloadManager.Query().setFilterById(downloadId)
        val cursor = downloadManager.query(query)

        if (cursor != null && cursor.moveToFirst()) {
            val statusIndex = cursor.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS)
            val status = cursor.getInt(statusIndex)
            cursor.close()

            return status == android.app.DownloadManager.STATUS_SUCCESSFUL ||
                    status == android.app.DownloadManager.STATUS_FAILED
        }

        cursor?.close()
        return true
    }

    /**
     * Opens the system installer on the fixed file and runs on the main thread after the
     * completion delay. On API 26 and later, without permission to install packages, it opens the
     * unknown-sources settings for this package and returns. This object does not call installApk
     * again afterwards, so the user has to start the update another time.
     */
    private fun installApk(activity: Activity) {
        try {
            val apkFile = java.io.File(
                activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                APK_FILE_NAME
            )

            if (!apkFile.exists()) {
                Toast.makeText(activity, "Update file not found", Toast.LENGTH_LONG).show()
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val canInstall = activity.packageManager.canRequestPackageInstalls()

                if (!canInstall) {
                    Toast.makeText(
                        activity,
                        "Allow RBN to install updates",
                        Toast.LENGTH_LONG
                    ).show()

                    val settingsIntent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                        data = Uri.parse("package:${activity.packageName}")
                    }

                    activity.startActivity(settingsIntent)
                    return
                }
            }

            // The authority has to match a FileProvider declared as packageName plus ".provider"
            // whose paths cover the external Downloads directory. Otherwise getUriForFile throws
            // and the catch shows a toast.
            val apkUri = FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.provider",
                apkFile
            )

            val installIntent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(apkUri, "application/vnd.android.package-archive")
                // The read grant lets the installer open the content URI, and NEW_TASK starts the
                // installer in its own task.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            activity.startActivity(installIntent)
        } catch (_: Exception) {
            Toast.makeText(activity, "Unable to start update", Toast.LENGTH_LONG).show()
        }
    }
}
