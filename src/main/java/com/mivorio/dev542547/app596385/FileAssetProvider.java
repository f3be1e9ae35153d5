/*
 * Content provider that serves the app's bundled assets read-only, mapping each URI path to an
 * asset name. query returns one row with the name, a size when it can be read, and a fixed JPEG
 * type, while both open methods hand back the AssetManager descriptor and report failures as
 * FileNotFoundException. Insert, update and delete change nothing.
 */
package com.mivorio.dev542547.app596385;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private AssetManager assetManager;

	@Override
	public boolean onCreate() {
		this.assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Drops the leading slash: a path "/photo.jpg" names the asset "photo.jpg".
		final String fileName = uri.getPath().substring(1);

		// Stays 0 when openFd fails, as it does for missing or compressed assets; the descriptor
		// is only opened to read its length and is closed right away.
		long fileSize = 0;
		if (fileName != null) {
			try {
				final AssetFileDescriptor afd = this.assetManager.openFd(fileName);
				if (afd != null) {
					fileSize = afd.getLength();
					try {
						afd.close();
					} catch (IOException ex) {
						// Ignored
					}
				}
			} catch (IOException ex) {
				// Ignored
			}
		}

		// When the size is unknown the SIZE column is left out rather than reported as 0.
		final String[] columns = fileSize == 0
			? new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA }
			: new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };

		final MatrixCursor cursor = new MatrixCursor(columns);

		if (fileSize == 0) {
			// The last path segment serves as both display name and data value.
			cursor.addRow(new Object[]{ uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
		} else {
			cursor.addRow(new Object[]{ uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });
		}

		return cursor;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode)
			throws FileNotFoundException {
		final String fileName = uri.getPath().substring(1);

		if (fileName != null) {
			try {
				return this.assetManager.openFd(fileName);
			} catch (IOException ex) {
				// Open errors are rethrown as FileNotFoundException, the only checked exception
				// these methods may throw.
				throw new FileNotFoundException(getUnableToOpenMessage(uri));
			}
		}
		throw new FileNotFoundException(getUnableToOpenMessage(uri));
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType,	Bundle opts)
			throws FileNotFoundException {
		final String fileName = uri.getPath().substring(1);

		if (fileName != null) {
			try {
				// The requested MIME type and options are not consulted; the asset is opened the
				// same way as in openAssetFile.
				return this.assetManager.openFd(fileName);
			} catch (IOException ex) {
				throw new FileNotFoundException(getUnableToOpenMessage(uri));
			}
		}
		throw new FileNotFoundException(getUnableToOpenMessage(uri));
	}

	private static String getUnableToOpenMessage(Uri uri) {
		// Reads the message from the application instance, with the URI as its format argument.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Writes are not supported: delete and update report no rows changed and insert returns
		// null.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
