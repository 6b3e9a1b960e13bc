/*
 * Writes parcels by hand, reads them through TypedParcelCreator, class CREATORs or
 * MultiParcelableCreator, writes each result back and compares bytes, so a reader and writer that
 * disagree on field order or type fail. Further tests cover how a media description picks its URI
 * and extras, how a callback binder is resolved, and which saved state may lack a super state.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaDescriptionCompat;
import android.view.View;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlueParcelTest {
    private static final String MEDIA_URI = "android.support.v4.media.description.MEDIA_URI";
    /**
     * Small payload used for every byte-array field.
     */
    private static final byte[] BYTES = {1, 2, 3};

    /** Reads the parcel through the creator, writes the object back and expects the same bytes. */
    private static Parcelable roundTrip(Parcelable.Creator creator, Consumer<Parcel> writer) {
        Parcel in = Parcel.obtain();
        writer.accept(in);
        // The bytes are captured before reading so the rewrite is compared with exactly what the
        // writer produced.
        byte[] written = in.marshall();
        in.setDataPosition(0);
        // ClassLoaderCreator instances get the test's class loader for nested Parcelables; other
        // creators use the plain form.
        Parcelable read = (Parcelable) (creator instanceof Parcelable.ClassLoaderCreator
                ? ((Parcelable.ClassLoaderCreator) creator).createFromParcel(in, GlueParcelTest.class.getClassLoader())
                : creator.createFromParcel(in));
        // Reading must consume the whole parcel; a reader that skips a trailing field leaves
        // dataPosition short of dataSize.
        assertEquals("all read", in.dataSize(), in.dataPosition());
        Parcel out = Parcel.obtain();
        read.writeToParcel(out, 0);
        // The class name labels a failing comparison.
        assertArrayEquals(read.getClass().getName(), written, out.marshall());
        return read;
    }

    /**
     * The int selects which type TypedParcelCreator builds, as the cases below list.
     */
    private static Parcelable typed(int type, Consumer<Parcel> writer) {
        return roundTrip(new TypedParcelCreator(type), writer);
    }

    /**
     * A framework MediaDescription with an id, title and media URI plus the given extras; several
     * typed cases reuse it as payload.
     */
    private static MediaDescription description(Bundle extras) {
        return new MediaDescription.Builder().setMediaId("id").setTitle("title")
                .setMediaUri(Uri.parse("https://m.example/a")).setExtras(extras).build();
    }

    @Test
    public void typedCreatorReadsEveryTypeAsItsWriterWrites() {
        Consumer<Parcel> desc = p -> description(null).writeToParcel(p, 0);
        // Each writer lists fields in the order its reader expects; a mismatch fails either the
        // all-read check or the byte comparison.
        typed(0, p -> { p.writeByteArray(BYTES); p.writeString("t"); p.writeString("u"); });
        typed(1, p -> { p.writeString("en"); p.writeString("d"); p.writeString("text"); });
        typed(2, p -> { p.writeString("image/png"); p.writeString("f"); p.writeString("d"); p.writeByteArray(BYTES); });
        typed(3, p -> { p.writeInt(128); p.writeString("g"); p.writeString("n"); p.writeString("u"); p.writeInt(16000); });
        // Of the ints 7, -3 and 1, the third reads back as fromEnd being true.
        ScrollState scroll = (ScrollState) typed(4, p -> { p.writeInt(7); p.writeInt(-3); p.writeInt(1); });
        assertTrue(scroll.fromEnd);
        typed(5, p -> { p.writeString("k"); p.writeByteArray(BYTES); p.writeInt(1); p.writeInt(23); });
        // Types 6, 7 and 9 embed the same description, with an int before it or a long after it.
        typed(6, p -> { p.writeInt(2); desc.accept(p); });
        typed(7, desc);
        typed(8, p -> { Bundle b = new Bundle(); b.putString("k", "v"); p.writeBundle(b); });
        typed(9, p -> { desc.accept(p); p.writeLong(5); });
        typed(10, p -> p.writeParcelable(new Intent("token"), 0));
        typed(11, p -> { p.writeString("ch1"); p.writeInt(0); p.writeInt(900); });
        typed(12, p -> { for (int i = 1; i <= 5; i++) p.writeLong(i * 100L); });
        typed(13, p -> { p.writeFloat(31.2f); p.writeFloat(121.5f); });
        typed(14, p -> { p.writeString("urn:s"); p.writeString("v"); p.writeLong(10); p.writeLong(4); p.writeByteArray(BYTES); });
        typed(15, p -> { p.writeString("TXXX"); p.writeByteArray(BYTES); });
        typed(16, p -> { p.writeInt(44100); p.writeLong(88200); });
        // Type 17 reads a super state first and then its own int, 9.
        assertEquals(9, ((ViewState) typed(17, p -> {
            new View.BaseSavedState(new Intent("super")).writeToParcel(p, 0);
            p.writeInt(9);
        })).value);
        typed(18, p -> p.writeByteArray(BYTES));
        typed(19, p -> { for (int i = 1; i <= 5; i++) p.writeInt(i); });
        typed(20, p -> { p.writeInt(3); p.writeString("image/jpeg"); p.writeString("c"); p.writeInt(4); p.writeInt(2); p.writeByteArray(BYTES); });
        typed(21, p -> { p.writeInt(3); p.writeLong(1500); p.writeFloat(1.5f); });
        typed(22, p -> { p.writeString("owner"); p.writeByteArray(BYTES); });
        typed(23, p -> { p.writeString("TIT2"); p.writeString("d"); p.writeStringList(Arrays.asList("a", "b")); });
        typed(24, p -> { p.writeString("WXXX"); p.writeString("d"); p.writeString("https://u.example"); });
        typed(25, p -> { p.writeInt(5); p.writeFloat(3.5f); });
        // Segment(4, 0, 500) goes through writeList and comes back with value 4 inside a
        // SegmentList.
        SegmentList list = (SegmentList) typed(27, p -> p.writeList(Arrays.asList(new Segment(4, 0, 500))));
        assertEquals(4, ((Segment) list.segments.get(0)).value);
        // Type 28 reads two longs and then an int, giving start 100 and value 8.
        Segment segment = (Segment) typed(28, p -> { p.writeLong(100); p.writeLong(200); p.writeInt(8); });
        assertEquals(100, segment.start);
        assertEquals(8, segment.value);
        // Codes -1 and 99 fall to CaptureInfo for both reading and arrays.
        assertTrue("unknown codes read CaptureInfo", typed(-1, p -> { p.writeFloat(240f); p.writeInt(2); }) instanceof CaptureInfo);
        assertTrue(new TypedParcelCreator(99).newArray(1) instanceof CaptureInfo[]);
    }

    /**
     * Writes the framework description, rewinds and reads it as a MediaDescriptionCompat through
     * type 7, without the write-back comparison.
     */
    private static MediaDescriptionCompat readDescription(Bundle extras) {
        Parcel p = Parcel.obtain();
        description(extras).writeToParcel(p, 0);
        p.setDataPosition(0);
        return (MediaDescriptionCompat) new TypedParcelCreator(7).createFromParcel(p);
    }

    @Test
    public void descriptionTakesMediaUriFromExtrasBeforeTheFrameworkOne() {
        Uri uri = Uri.parse("https://m.example/extra");
        Bundle onlyUri = new Bundle();
        // The URI stored under MEDIA_URI in the extras wins over the framework URI set in
        // description.
        onlyUri.putParcelable(MEDIA_URI, uri);
        onlyUri.putBoolean("android.support.v4.media.description.NULL_BUNDLE_FLAG", true);
        MediaDescriptionCompat compat = readDescription(onlyUri);
        assertEquals(uri, compat.mediaUri);
        // With only the URI and the null-bundle flag in the extras, both are taken out and extras
        // become null, while the framework object is kept.
        assertNull(compat.extras);
        assertTrue(compat.mDescriptionFwk instanceof MediaDescription);

        Bundle more = new Bundle();
        more.putParcelable(MEDIA_URI, uri);
        more.putString("k", "v");
        compat = readDescription(more);
        assertEquals(uri, compat.mediaUri);
        // With another key present, MEDIA_URI is removed and extras keep only "k".
        assertEquals(1, compat.extras.size());
        assertEquals("v", compat.extras.getString("k"));

        // Without extras the URI comes from the framework description.
        assertEquals(Uri.parse("https://m.example/a"), readDescription(null).mediaUri);
    }

    @Test
    public void callbackHolderKeepsLocalCallbacksAndWrapsRemoteOnes() {
        Binder local = new Binder();
        RemoteCallbackProxy own = new RemoteCallbackProxy();
        // attachInterface ties own to this binder under the callback descriptor, so reading the
        // binder can hand back own itself.
        local.attachInterface(own, RemoteCallback.DESCRIPTOR);
        IBinder remote = new Binder();
        TypedParcelCreator creator = new TypedParcelCreator(26);
        Parcel p = Parcel.obtain();
        p.writeStrongBinder(local);
        p.writeStrongBinder(remote);
        // The three binders are read back in this order: local, plain, null.
        p.writeStrongBinder(null);
        p.setDataPosition(0);
        // The local binder yields its attached object, the plain one is wrapped in a
        // RemoteCallbackProxy kept as remote, and null gives a null callback.
        assertSame(own, ((CallbackHolder) creator.createFromParcel(p)).callback);
        assertSame(remote, ((RemoteCallbackProxy) ((CallbackHolder) creator.createFromParcel(p)).callback).remote);
        assertNull(((CallbackHolder) creator.createFromParcel(p)).callback);
    }

    @Test
    public void safeParcelsReadBackThroughTheirCreators() {
        // The third int comes back as extraFlags, and the Scope array must match element by
        // element.
        ScopeParcel scopes = new ScopeParcel(1, 2, 3, new Scope[] {new Scope("email"), new Scope("profile")});
        ScopeParcel read = (ScopeParcel) roundTrip(ScopeParcel.CREATOR, p -> scopes.writeToParcel(p, 0));
        assertEquals(3, read.extraFlags);
        assertArrayEquals(scopes.scopes, read.scopes);

        // Every field is set so the byte comparison covers each one.
        ResultBundle bundle = new ResultBundle();
        bundle.extras = new Bundle();
        bundle.extras.putInt("n", 1);
        bundle.items = new FeatureName[] {new FeatureName("FIDO")};
        bundle.status = 8;
        bundle.info = new ParcelableInfo(4);
        ResultBundle back = (ResultBundle) roundTrip(ResultBundle.CREATOR, p -> bundle.writeToParcel(p, 0));
        assertEquals("FIDO", back.items[0].name);
        assertEquals(4, back.info.version);
    }

    @Test
    public void savedStatesReadBackAndOnlyTheEmptyStateHasNoSuperState() {
        Parcel empty = Parcel.obtain();
        empty.writeParcelable(null, 0);
        empty.setDataPosition(0);
        // A null super state reads back as the shared EMPTY_STATE object, not a new one.
        assertSame(ViewSavedState.EMPTY_STATE, new MultiParcelableCreator(0).createFromParcel(empty));

        ChildSavedState child = (ChildSavedState) roundTrip(new MultiParcelableCreator(1), p -> {
            // The child writes EMPTY_STATE as its super state, and it reads back as that same
            // object.
            p.writeParcelable(ViewSavedState.EMPTY_STATE, 0);
            p.writeParcelable(new Intent("layout"), 0);
        });
        assertSame(ViewSavedState.EMPTY_STATE, child.superState);
        NestedSavedState nested = (NestedSavedState) roundTrip(new MultiParcelableCreator(2), p -> {
            p.writeParcelable(child, 0);
            p.writeInt(3);
            // The nested state carries the child as its super state, then position 3, then a null
            // Parcelable.
            p.writeParcelable(null, 0);
        });
        assertEquals(3, nested.position);

        Parcel withSuper = Parcel.obtain();
        withSuper.writeParcelable(child, 0);
        withSuper.setDataPosition(0);
        try {
            // Type 0 takes only a null super state; a real one makes it throw
            // IllegalStateException, and reaching the next line fails the test.
            new MultiParcelableCreator(0).createFromParcel(withSuper);
            throw new AssertionError("a super state was accepted");
        } catch (IllegalStateException expected) {
            assertEquals("superState must be null", expected.getMessage());
        }
    }
}
