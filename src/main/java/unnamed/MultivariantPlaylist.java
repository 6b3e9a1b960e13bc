/*
 * Immutable playlist holding variant items and rendition lists. The constructor gathers distinct
 * URIs from items, then variants, audios, subtitles and closed captions, in that order. copy keeps
 * only the items, audios and subtitles picked by TrackKeys with group indices 0, 1 and 2, and
 * drops variants and closed captions. EMPTY is built from empty lists and a null drmInit.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MultivariantPlaylist extends PlaylistBase {
   public static final MultivariantPlaylist EMPTY;
   public final List audios;
   public final List closedCaptions;
   public final AudioConfig drmInit;
   public final Map headers;
   public final List items;
   public final List keyTracks;
   public final List subtitles;
   public final List uris;
   public final List variants;
   public final List extras;

   static {
      List empty = Collections.emptyList();
      EMPTY = new MultivariantPlaylist("", empty, empty, empty, empty, empty, empty, (AudioConfig)null, empty, false, Collections.emptyMap(), empty);
   }

   public MultivariantPlaylist(String baseUri, List tags, List items, List variants, List audios, List subtitles, List closedCaptions, AudioConfig drmInit, List keyTracks, boolean independentSegments, Map headers, List extras) {
      super(baseUri, tags, independentSegments);
      ArrayList allUris = new ArrayList();

      // Deduplication uses a linear contains check per URI, keeping the order of first appearance.
      for(int index = 0; index < items.size(); ++index) {
         Uri url = ((VariantEntry)items.get(index)).url;
         if (!allUris.contains(url)) {
            allUris.add(url);
         }
      }

      addUris(variants, allUris);
      addUris(audios, allUris);
      addUris(subtitles, allUris);
      addUris(closedCaptions, allUris);
      this.uris = Collections.unmodifiableList(allUris);
      // These unmodifiable wrappers are views, not copies, so later changes to the caller's lists
      // show through.
      this.items = Collections.unmodifiableList(items);
      this.variants = Collections.unmodifiableList(variants);
      this.audios = Collections.unmodifiableList(audios);
      this.subtitles = Collections.unmodifiableList(subtitles);
      this.closedCaptions = Collections.unmodifiableList(closedCaptions);
      this.drmInit = drmInit;
      // keyTracks stays null when given null, so readers must allow for null here, unlike the
      // other lists.
      if (keyTracks != null) {
         this.keyTracks = Collections.unmodifiableList(keyTracks);
      } else {
         this.keyTracks = null;
      }

      this.headers = Collections.unmodifiableMap(headers);
      this.extras = Collections.unmodifiableList(extras);
   }

   public static void addUris(List entries, ArrayList target) {
      for(int index = 0; index < entries.size(); ++index) {
         Uri url = ((RenditionEntry)entries.get(index)).url;
         if (!target.contains(url)) {
            target.add(url);
         }
      }

   }

   /**
    * Keeps each source item whose index matches some key with the given group, in source order and
    * at most once. For example, with keys (0,2), (1,0) and (0,0) and group 0, items 0 and 2 are
    * selected.
    */
   public static ArrayList selectItems(List source, int groupIndex, List keys) {
      ArrayList selected = new ArrayList(keys.size());

      for(int index = 0; index < source.size(); ++index) {
         Object item = source.get(index);
         int keyIndex = 0;

         while(true) {
            if (keyIndex >= keys.size()) {
               break;
            }

            TrackKey key = (TrackKey)keys.get(keyIndex);
            if (key.groupIndex == groupIndex && key.trackIndex == index) {
               selected.add(item);
               break;
            }

            ++keyIndex;
         }
      }

      return selected;
   }

   @Override
   public final Object copy(List keys) {
      // Group 0 selects items, group 1 audios and group 2 subtitles; variants and closed captions
      // become empty.
      List selectedItems = selectItems(this.items, 0, keys);
      List empty = Collections.emptyList();
      List selectedAudios = selectItems(this.audios, 1, keys);
      List selectedSubtitles = selectItems(this.subtitles, 2, keys);
      return new MultivariantPlaylist(this.baseUri, this.tags, selectedItems, empty, selectedAudios, selectedSubtitles, empty, this.drmInit, this.keyTracks, this.independentSegments, this.headers, this.extras);
   }
}
