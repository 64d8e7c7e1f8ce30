/*
 * Defines string identifiers for stored file variants and, for the three image previews, their
 * numeric size and a list of those previews ordered by size. The two static blocks run top to
 * bottom, so the sizes are in the map before the list is copied from its keys and sorted.
 */
package org.gardevia.defiris.constants;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class FileTypes{
	public interface Identifier {
		String ORIGINAL = "org.gardevia.filetype.original";
		String IMAGE_PREVIEW_250 = "org.gardevia.filetype.image.preview.250";
		String IMAGE_PREVIEW_500 = "org.gardevia.filetype.image.preview.500";
		String IMAGE_PREVIEW_1500 = "org.gardevia.filetype.image.preview.1500";
		String AUDIO_MP3 = "org.gardevia.filetype.audio.mp3";
		String VIDEO_MP4 = "org.gardevia.filetype.video.mp4";
		String VIDEO_HLS = "org.gardevia.filetype.video.hls";
	}

	public static Map<String,Integer> PreviewSizes = new HashMap<>();
	static {
		PreviewSizes.put(Identifier.IMAGE_PREVIEW_250, 250);
		PreviewSizes.put(Identifier.IMAGE_PREVIEW_500, 500);
		PreviewSizes.put(Identifier.IMAGE_PREVIEW_1500, 1500);
	}

	public static List<String> PreviewFileTypes = new ArrayList<>(PreviewSizes.keySet());
	static {
		// HashMap key order is unspecified, so this sort is what puts the list in ascending size
		// order: 250, 500, 1500.
		PreviewFileTypes.sort(Comparator.comparing(fileTypeIdentifier -> PreviewSizes.get(fileTypeIdentifier)));
	}


}
