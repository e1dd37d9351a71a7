/*
 * Uploads local media files (account photos, audio, photo and video messages, and a four-image
 * verification set) to one Firebase Storage bucket and reports each outcome through
 * caller-supplied callbacks. Each public upload method names its object with a fresh random UUID
 * and sets a content type. It then starts a Storage upload task and attaches a failure, a success
 * and a progress listener. Those listeners turn the task's events into the matching response
 * model, or into plain strings for the generic uploadFile helper. Progress is reported as a
 * percentage of the file's byte length, and results arrive asynchronously rather than as return
 * values.
 */
package com.drasario.kotlin.data

import android.net.Uri
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.data.models.ResponseUploadAccountPhotoMessage
import com.drasario.kotlin.data.models.ResponseUploadAudioMediaMessage
import com.drasario.kotlin.data.models.ResponseUploadPhotoMediaMessage
import com.drasario.kotlin.data.models.ResponseUploadVideoMediaMessage
import com.drasario.kotlin.data.models.ResponseUploadVideoVerificationMediaRequest
import id.zelory.compressor.Compressor
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.UUID

/**
 * Holds only companion members, so every upload is started statically and keeps no state between
 * calls beyond what each call's listeners capture.
 */
class FirebaseStorageNetworker {
	companion object {
		/**
		 * The result carries both the UUID and a public-style URL built from it, plus the download
		 * URL fetched from Storage once the upload succeeds.
		 */
		fun uploadPhoto(photoPath: String,
		                onComplete: (ResponseUploadAccountPhotoMessage) -> Unit,
		                onProgress: (Double) -> Unit) {
			var filename:String;
			var filenameSmall:String;

			// Reports 0% before any work, so the caller sees progress start even if opening the
			// file or starting the task takes time.
			onProgress(0.0);

			// A random UUID keeps concurrent uploads from overwriting each other's objects under
			// the same folder.
			filename = UUID.randomUUID().toString();
			// Built only by string concatenation from the same UUID; nothing here checks that an
			// object exists at that address.
			filenameSmall = "https://photostorage.example/photoslarge/" + filename + ".jpg";

			val storage: FirebaseStorage = FirebaseStorage.getInstance("gs://mediauploads.example");
			val storageRef: StorageReference = storage.getReference();
			val riversRef: StorageReference = storageRef.child("/ophotosaccountuploaded/" + filename + ".jpg");

			// The stream and the size both come from the same file, so the progress percentages
			// run against the bytes actually sent.
			val fileInputStream: InputStream = FileInputStream(File(photoPath));
			val fileSize:Long = File(photoPath).length();

			val metadata = StorageMetadata.Builder()
				.setContentType("image/jpeg")
				.build()

			// The upload begins when the task is created; the listeners below are attached to an
			// already running task.
			val uploadTask = riversRef.putStream(fileInputStream, metadata);

			// Runs on both success and failure, so the input stream is released whichever way the
			// upload ends.
			uploadTask.addOnCompleteListener { fileInputStream.close() };

			// The add methods return the same task, so all three listeners are registered on this
			// one upload.
			uploadTask.addOnFailureListener(PhotoUploadFailureListener(onComplete))
				.addOnSuccessListener(PhotoUploadSuccessListener(filename, filenameSmall, onComplete))
				.addOnProgressListener(PhotoUploadProgressListener(fileSize, onProgress));
		}

		/**
		 * Uploads by file Uri, so there is no stream of our own to close, and on success it
		 * returns the generated filename rather than a download URL.
		 */
		fun uploadAudio(mediaPath: String,
		                onComplete: (ResponseUploadAudioMediaMessage) -> Unit,
		                onProgress: (Double) -> Unit) {
			var filename:String;

			onProgress(0.0);

			filename = UUID.randomUUID().toString();

			val storage: FirebaseStorage = FirebaseStorage.getInstance("gs://mediauploads.example");
			val storageRef: StorageReference = storage.getReference();
			val riversRef: StorageReference = storageRef.child("/oaudiomessagesuploaded/" + filename + ".m4a");

			val file = Uri.fromFile(File(mediaPath));
			val fileSize:Long = File(mediaPath).length();

			val metadata = StorageMetadata.Builder()
				.setContentType("audio/m4a")
				.build()

			val uploadTask = riversRef.putFile(file, metadata);

			uploadTask.addOnFailureListener(AudioUploadFailureListener(onComplete))
				.addOnSuccessListener(AudioUploadSuccessListener(filename, onComplete))
				.addOnProgressListener(AudioUploadProgressListener(fileSize, onProgress));
		}

		/**
		 * Photo messages are recompressed before upload, unlike account photos, which are sent as
		 * stored on disk.
		 */
		fun uploadPhotoMessage(mediaPath: String,
		                       onComplete: (ResponseUploadPhotoMediaMessage) -> Unit,
		                       onProgress: (Double) -> Unit) {
			var filename:String;

			onProgress(0.0);

			filename = UUID.randomUUID().toString();

			val storage: FirebaseStorage = FirebaseStorage.getInstance("gs://mediauploads.example");
			val storageRef: StorageReference = storage.getReference();
			val riversRef: StorageReference = storageRef.child("/ophotosmessagesuploaded/" + filename + ".jpg");

			// Compress the image before upload
			val compressor = Compressor(WapoApplication.context())
			// The compressor limits each dimension to 2056 pixels.
			compressor.setMaxWidth(2056)
			compressor.setMaxHeight(2056)
			val compressedImage = compressor.compressToFile(File(mediaPath))
			val fileInputStream: InputStream = FileInputStream(compressedImage);
			// The size is read from the compressed file, the one actually streamed, so percentages
			// reach 100 when its last byte is sent.
			val fileSize:Long = compressedImage.length();

			val metadata = StorageMetadata.Builder()
				.setContentType("image/jpeg")
				.build()

			val uploadTask = riversRef.putStream(fileInputStream, metadata);

			uploadTask.addOnCompleteListener { fileInputStream.close() };

			uploadTask.addOnFailureListener(PhotoMessageUploadFailureListener(onComplete))
				.addOnSuccessListener(PhotoMessageUploadSuccessListener(filename, onComplete))
				.addOnProgressListener(PhotoMessageUploadProgressListener(fileSize, onProgress));
		}

		/**
		 * Unlike the other upload methods, this one does not send an initial 0% progress call.
		 */
		fun uploadVideoMessage(mediaPath: String,
							   onComplete: (ResponseUploadVideoMediaMessage) -> Unit,
							   onProgress: (Double) -> Unit) {
			var filename:String;

			filename = UUID.randomUUID().toString();

			val storage: FirebaseStorage = FirebaseStorage.getInstance("gs://mediauploads.example");
			val storageRef: StorageReference = storage.getReference();
			val riversRef: StorageReference = storageRef.child("/ovideosmessagesuploaded/" + filename + ".mp4");

			val fileInputStream: InputStream = FileInputStream(File(mediaPath));
			val fileSize:Long = File(mediaPath).length();

			val metadata = StorageMetadata.Builder()
				.setContentType("video/mp4")
				.build()

			val uploadTask = riversRef.putStream(fileInputStream, metadata);

			uploadTask.addOnCompleteListener { fileInputStream.close() };

			uploadTask.addOnFailureListener(VideoMessageUploadFailureListener(onComplete))
				.addOnSuccessListener(VideoMessageUploadSuccessListener(filename, onComplete))
				.addOnProgressListener(VideoMessageUploadProgressListener(fileSize, onProgress));
		}

		/**
		 * Uploads the four images one after another, each starting only after the previous one has
		 * produced its download URL. A failure at any step reports an error once and skips the
		 * remaining uploads.
		 */
		fun uploadVideoVerificationMediaAsync(imageSmilingPath: String,
		                                      imageClosedEyesPath: String,
		                                      imageInitialPath: String,
		                                      imageLookingPath: String,
		                                      onComplete: (ResponseUploadVideoVerificationMediaRequest) -> Unit,
		                                      onProgress: (Double) -> Unit) {
			// One UUID prefixes all four object names, so a set can be found together, for example
			// "<uuid>_looking.jpg" and "<uuid>_initial.jpg".
			val filename = UUID.randomUUID().toString();
			val storage: FirebaseStorage = FirebaseStorage.getInstance("gs://mediauploads.example");
			val storageReference = storage.getReference();

			// These locals collect the URLs as each nested success callback runs; all four are
			// filled before the final onComplete reads them.
			var httpUrlSmiling = "";
			var httpUrlClosedEyes = "";
			var httpUrlInitial = "";
			var httpUrlLooking = "";

			// Upload order is looking, initial, smiling, then closed eyes, which is not the order
			// of the parameters.
			uploadFile(imageLookingPath, storageReference, "${filename}_looking.jpg", "image/jpeg", {
				httpUrlLooking = it;

				uploadFile(imageInitialPath, storageReference, "${filename}_initial.jpg", "image/jpeg", {
					httpUrlInitial = it;

					uploadFile(imageSmilingPath, storageReference, "${filename}_smiling.jpg", "image/jpeg", {
						httpUrlSmiling = it;

						// Each step's 0–100 progress is squeezed into its own quarter of the
						// total: the closed-eyes image at 40% reports 75 + 40/4 = 85.
						uploadFile(imageClosedEyesPath, storageReference, "${filename}_eyesclosed.jpg", "image/jpeg", {
							httpUrlClosedEyes = it;

							// Only reached after all four uploads succeeded, so every URL field
							// here holds a real download URL.
							onComplete(ResponseUploadVideoVerificationMediaRequest(
								true,
								false,
								"",
								httpUrlSmiling,
								httpUrlClosedEyes,
								httpUrlInitial,
								httpUrlLooking
							))
						}, {
							onComplete(ResponseUploadVideoVerificationMediaRequest(
								false,
								true,
								"Failed to upload closed eyes image: $it",
								"",
								"",
								"",
								""
							))
						}, { onProgress(75.0 + it / 4) });

					}, {
						onComplete(ResponseUploadVideoVerificationMediaRequest(
							false,
							true,
							"Failed to upload smiling image: $it",
							"",
							"",
							"",
							""
						))
					}, { onProgress(50.0 + it / 4) });

				}, {
					onComplete(ResponseUploadVideoVerificationMediaRequest(
						false,
						true,
						"Failed to upload initial image: $it",
						"",
						"",
						"",
						""
					))
				}, { onProgress(25.0 + it / 4) });

			}, {
				// The first step failed, so none of the other three images was uploaded and all
				// URL fields are empty.
				onComplete(ResponseUploadVideoVerificationMediaRequest(
					false,
					true,
					"Failed to upload looking image: $it",
					"",
					"",
					"",
					""
				))
			}, { onProgress(it / 4) });
		}

		/**
		 * Uploads one file into the verification folder and hands back its download URL through
		 * onSuccess, or an error message through onFail.
		 */
		fun uploadFile(sourceFilePath: String,
		               storageReference: StorageReference,
		               mediaDestinationFilename: String,
		               metaDataContentType: String,
		               onSuccess: (String) -> Unit,
		               onFail: (String) -> Unit,
		               onProgress: (Double) -> Unit) {
			var source = File(sourceFilePath);
			// The size is taken from the source file as given, before any compression below.
			var sourceSize = source.length();

			// The given filename is appended to a fixed folder path, so callers pass only the
			// object's name.
			val riversRef: StorageReference = storageReference.child("/ovideosverificationuploaded/$mediaDestinationFilename");

			var fileInputStream: InputStream;

			// Only the exact string "image/jpeg" triggers compression; any other content type
			// streams the original file.
			if (metaDataContentType == "image/jpeg") {
				// Compress the image before upload
				val compressor = Compressor(WapoApplication.context())
				compressor.setMaxWidth(2056)
				compressor.setMaxHeight(2056)
				val compressedImageInitial = compressor.compressToFile(source)
				fileInputStream = FileInputStream(compressedImageInitial)
			}
			else {
				fileInputStream = FileInputStream(source);
			}

			val metadata = StorageMetadata.Builder()
				.setContentType(metaDataContentType)
				.build()

			val uploadTask = riversRef.putStream(fileInputStream, metadata);

			// Closes whichever stream was opened, compressed or original, once the task finishes
			// either way.
			uploadTask.addOnCompleteListener { fileInputStream.close() };

			// Success still has to fetch the download URL, so onSuccess or onFail is called only
			// after that second request.
			uploadTask.addOnFailureListener(FileUploadFailureListener(onFail))
				.addOnSuccessListener(FileUploadSuccessListener(onSuccess, onFail))
				.addOnProgressListener(FileUploadProgressListener(sourceSize, onProgress));
		}

		/**
		 * Also reused when the download URL lookup fails, so both kinds of failure reach the
		 * caller in the same shape.
		 */
		private class PhotoUploadFailureListener(private val onComplete: (ResponseUploadAccountPhotoMessage) -> Unit) : OnFailureListener {
			override fun onFailure(e: Exception) {
				val result = ResponseUploadAccountPhotoMessage(
					false,
					true,
					e.localizedMessage,
					null,
					null,
					null);

				onComplete(result);
			}
		}

		private class PhotoUploadSuccessListener(private val filename:String,
		                                         private val filenameSmall:String,
		                                         private val onComplete: (ResponseUploadAccountPhotoMessage) -> Unit) : OnSuccessListener<UploadTask.TaskSnapshot> {
			override fun onSuccess(snapshot: UploadTask.TaskSnapshot) {
				var result:ResponseUploadAccountPhotoMessage;
				// Fetching the download URL is a second asynchronous request, made only after the
				// object is stored.
				var downloadUrl = snapshot.storage.downloadUrl;

				// The result waits for the download URL; if it cannot be had, the upload is
				// reported as failed.
				downloadUrl.addOnSuccessListener { url ->
					result = ResponseUploadAccountPhotoMessage(
						true,
						false,
						null,
						filename,
						filenameSmall,
						url.toString());

					onComplete(result);
				}.addOnFailureListener(PhotoUploadFailureListener(onComplete))
			}
		}

		/**
		 * All progress listeners compute the same way; this one serves account photos.
		 */
		private class PhotoUploadProgressListener(private val length:Long,
		                                          private val progressCallback: (Double) -> Unit) : OnProgressListener<UploadTask.TaskSnapshot> {
			override fun onProgress(it: UploadTask.TaskSnapshot) {
				// For 512 of 2048 bytes sent, 100.0 * 512 / 2048 = 25.0; a length of zero makes
				// the Double division give NaN or Infinity instead of throwing.
				var progress:Double = (100.0 * it.bytesTransferred) / length;

				progressCallback(progress);
			}
		}

		/**
		 * The filename field is returned as an empty string on failure.
		 */
		private class AudioUploadFailureListener(private val onComplete: (ResponseUploadAudioMediaMessage) -> Unit) : OnFailureListener {
			override fun onFailure(e: Exception) {
				val result = ResponseUploadAudioMediaMessage(
					false,
					true,
					e.localizedMessage,
					"");

				onComplete(result);
			}
		}

		/**
		 * Reports success as soon as the upload task succeeds, without asking Storage for a
		 * download URL.
		 */
		private class AudioUploadSuccessListener(private val filename:String,
		                                         private val onComplete: (ResponseUploadAudioMediaMessage) -> Unit) : OnSuccessListener<UploadTask.TaskSnapshot> {
			override fun onSuccess(snapshot: UploadTask.TaskSnapshot) {
				val result = ResponseUploadAudioMediaMessage(
					true,
					false,
					"",
					filename);

				onComplete(result);
			}
		}

		/**
		 * Turns the bytes sent for an audio file into a percentage, using the same formula as the
		 * photo listener.
		 */
		private class AudioUploadProgressListener(private val length:Long,
		                                          private val progressCallback: (Double) -> Unit) : OnProgressListener<UploadTask.TaskSnapshot> {
			override fun onProgress(it: UploadTask.TaskSnapshot) {
				var progress:Double = (100.0 * it.bytesTransferred) / length;

				progressCallback(progress);
			}
		}

		/**
		 * Mirrors the audio failure shape: error flag set, message from the exception, empty
		 * filename.
		 */
		private class PhotoMessageUploadFailureListener(private val onComplete: (ResponseUploadPhotoMediaMessage) -> Unit) : OnFailureListener {
			override fun onFailure(e: Exception) {
				val result = ResponseUploadPhotoMediaMessage(
					false,
					true,
					e.localizedMessage,
					"");

				onComplete(result);
			}
		}

		/**
		 * Returns only the generated UUID; the caller must know the folder and extension to locate
		 * the object.
		 */
		private class PhotoMessageUploadSuccessListener(private val filename:String,
		                                                private val onComplete: (ResponseUploadPhotoMediaMessage) -> Unit) : OnSuccessListener<UploadTask.TaskSnapshot> {
			override fun onSuccess(snapshot: UploadTask.TaskSnapshot) {
				val result = ResponseUploadPhotoMediaMessage(
					true,
					false,
					"",
					filename);

				onComplete(result);
			}
		}

		/**
		 * Its length is the compressed file's size, matching the bytes the stream sends.
		 */
		private class PhotoMessageUploadProgressListener(private val length:Long,
		                                                 private val progressCallback: (Double) -> Unit) : OnProgressListener<UploadTask.TaskSnapshot> {
			override fun onProgress(it: UploadTask.TaskSnapshot) {
				var progress:Double = (100.0 * it.bytesTransferred) / length;

				progressCallback(progress);
			}
		}

		/**
		 * Builds the video message failure result from the exception's localized message.
		 */
		private class VideoMessageUploadFailureListener(private val onComplete: (ResponseUploadVideoMediaMessage) -> Unit) : OnFailureListener {
			override fun onFailure(e: Exception) {
				val result = ResponseUploadVideoMediaMessage(
					false,
					true,
					e.localizedMessage,
					"");

				onComplete(result);
			}
		}

		/**
		 * Like the photo message case, success returns the UUID without fetching a download URL.
		 */
		private class VideoMessageUploadSuccessListener(private val filename:String,
		                                                private val onComplete: (ResponseUploadVideoMediaMessage) -> Unit) : OnSuccessListener<UploadTask.TaskSnapshot> {
			override fun onSuccess(snapshot: UploadTask.TaskSnapshot) {
				val result = ResponseUploadVideoMediaMessage(
					true,
					false,
					"",
					filename);

				onComplete(result);
			}
		}

		/**
		 * Converts video upload progress to a percentage against the original file's byte length.
		 */
		private class VideoMessageUploadProgressListener(private val length:Long,
		                                                 private val progressCallback: (Double) -> Unit) : OnProgressListener<UploadTask.TaskSnapshot> {
			override fun onProgress(it: UploadTask.TaskSnapshot) {
				var progress:Double = (100.0 * it.bytesTransferred) / length;

				progressCallback(progress);
			}
		}

		/**
		 * Passes on just the exception's localized message, with no result model, because
		 * uploadFile reports through plain string callbacks.
		 */
		private class FileUploadFailureListener(private val onFail: (String) -> Unit) : OnFailureListener {
			override fun onFailure(e: Exception) {
				onFail(e.localizedMessage);
			}
		}

		/**
		 * Needs onFail as well as onSuccess because the upload can succeed while the later
		 * download URL lookup fails.
		 */
		private class FileUploadSuccessListener(private val onSuccess: (String) -> Unit, private val onFail: (String) -> Unit) : OnSuccessListener<UploadTask.TaskSnapshot> {
			override fun onSuccess(snapshot: UploadTask.TaskSnapshot) {
				var downloadUrl = snapshot.storage.downloadUrl;

				// The URL is handed on once available; if it cannot be had, the upload fails.
				downloadUrl.addOnSuccessListener { url -> onSuccess(url.toString()) }
					.addOnFailureListener(FileUploadFailureListener(onFail))
			}
		}

		/**
		 * Used by uploadFile; its output is later scaled into a quarter range by
		 * uploadVideoVerificationMediaAsync.
		 */
		private class FileUploadProgressListener(private val length:Long,
		                                         private val progressCallback: (Double) -> Unit) : OnProgressListener<UploadTask.TaskSnapshot> {
			override fun onProgress(it: UploadTask.TaskSnapshot) {
				var progress:Double = (100.0 * it.bytesTransferred) / length;

				progressCallback(progress);
			}
		}
	}
}
