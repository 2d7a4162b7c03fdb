// Stand-in for the other apps on the device: an app that shares files, text and addresses with the
// app (ACTION_SEND, SEND_MULTIPLE) or opens a mailto: link in it (VIEW), and the apps that take the
// app's own intents (a viewer, an app store, a dialer, a camera, a picker; the browser is installed
// by the host). What the app sends them is printed with its data; the receiving app reads the
// content URIs that the app grants it and prints what they hold. The camera takes a placeholder
// photo or video at once; the picker waits for the user's pick of files (the pick action) and
// answers the app with them.
package standin.device;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OtherApps {

    /** The words of a share action: share to=A,B cc=C bcc=D subject=S text=T file=PATH,PATH type=MIME. */
    private static final Pattern SHARE_KEY = Pattern.compile("(?:^|\\s)(to|cc|bcc|subject|text|file|type)=");

    private final Application app;
    private final StartDriver.Host host;
    private final PrintStream out;
    private boolean installed;
    /** The picker's request that waits for the user's pick, as the app started it, and its caller. */
    private Intent pickRequest;
    private Activity pickCaller;

    OtherApps(Application app, StartDriver.Host host, PrintStream out) {
        this.app = app;
        this.host = host;
        this.out = out;
    }

    /** The viewer, the app store, the dialer, the camera, the picker and the sharing app's files, installed once. */
    void install() {
        if (installed) {
            return;
        }
        installed = true;
        IntentFilter typed = new IntentFilter(Intent.ACTION_VIEW);
        typed.addCategory(Intent.CATEGORY_DEFAULT);
        typed.addDataScheme("content");
        typed.addDataScheme("file");
        try {
            typed.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        host.installApp(new ComponentName("standin.viewer", "standin.viewer.Viewer"), typed);
        IntentFilter untyped = new IntentFilter(Intent.ACTION_VIEW);
        untyped.addCategory(Intent.CATEGORY_DEFAULT);
        untyped.addDataScheme("content");
        untyped.addDataScheme("file");
        host.installApp(new ComponentName("standin.viewer", "standin.viewer.Viewer"), untyped);
        IntentFilter store = new IntentFilter(Intent.ACTION_VIEW);
        store.addCategory(Intent.CATEGORY_DEFAULT);
        store.addCategory(Intent.CATEGORY_BROWSABLE);
        store.addDataScheme("market");
        host.installApp(new ComponentName("standin.store", "standin.store.Store"), store);
        for (String action : new String[]{Intent.ACTION_DIAL, Intent.ACTION_VIEW}) {
            IntentFilter dial = new IntentFilter(action);
            dial.addCategory(Intent.CATEGORY_DEFAULT);
            dial.addDataScheme("tel");
            host.installApp(new ComponentName("standin.dialer", "standin.dialer.Dialer"), dial);
        }
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
            IntentFilter capture = new IntentFilter(action);
            capture.addCategory(Intent.CATEGORY_DEFAULT);
            host.installApp(new ComponentName("standin.camera", "standin.camera.Camera"), capture);
        }
        for (String action : new String[]{Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT, MediaStore.ACTION_PICK_IMAGES}) {
            IntentFilter files = new IntentFilter(action);
            files.addCategory(Intent.CATEGORY_DEFAULT);
            files.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                files.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
            host.installApp(new ComponentName("standin.picker", "standin.picker.Picker"), files);
        }
        // The gallery: the photo picker of any media type, and a pick from the media collection (content://media/...).
        IntentFilter photos = new IntentFilter(MediaStore.ACTION_PICK_IMAGES);
        photos.addCategory(Intent.CATEGORY_DEFAULT);
        host.installApp(new ComponentName("standin.picker", "standin.picker.Picker"), photos);
        IntentFilter gallery = new IntentFilter(Intent.ACTION_PICK);
        gallery.addCategory(Intent.CATEGORY_DEFAULT);
        gallery.addDataScheme("content");
        host.installApp(new ComponentName("standin.picker", "standin.picker.Picker"), gallery);
        host.installProvider(SharingAppFiles.AUTHORITY, SharingAppFiles.class);
    }

    /**
     * The share intent of "share to=... subject=... text=... file=...": SEND, or SEND_MULTIPLE for
     * more than one file, each file as the sharing app's content URI with read access granted.
     * Null (after a message) when a file is missing.
     */
    Intent share(String arg) {
        Map<String, String> words = new LinkedHashMap<>();
        Matcher m = SHARE_KEY.matcher(arg);
        String key = null;
        int from = 0;
        while (m.find()) {
            if (key != null) {
                words.put(key, arg.substring(from, m.start()).trim());
            }
            key = m.group(1);
            from = m.end();
        }
        if (key == null) {
            out.println("!! share to=ADDRESS,... cc=... bcc=... subject=TEXT text=TEXT file=PATH,... type=MIME");
            return null;
        }
        words.put(key, arg.substring(from).trim());
        ArrayList<Uri> streams = new ArrayList<>();
        String type = words.get("type");
        for (String path : split(words.get("file"))) {
            File file = new File(path).getAbsoluteFile();
            if (!file.isFile()) {
                out.println("!! no file " + path);
                return null;
            }
            streams.add(SharingAppFiles.uriOf(file));
            String fileType = SharingAppFiles.typeOf(file.getName());
            if (words.get("type") == null) {
                type = type == null || type.equals(fileType) ? fileType : "*/*";
            }
        }
        Intent share = new Intent(streams.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        share.setType(type != null ? type : "text/plain");
        putAddresses(share, Intent.EXTRA_EMAIL, words.get("to"));
        putAddresses(share, Intent.EXTRA_CC, words.get("cc"));
        putAddresses(share, Intent.EXTRA_BCC, words.get("bcc"));
        if (words.containsKey("subject")) {
            share.putExtra(Intent.EXTRA_SUBJECT, words.get("subject"));
        }
        if (words.containsKey("text")) {
            share.putExtra(Intent.EXTRA_TEXT, words.get("text"));
        }
        if (streams.size() == 1) {
            share.putExtra(Intent.EXTRA_STREAM, streams.get(0));
        } else if (!streams.isEmpty()) {
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        }
        if (!streams.isEmpty()) {
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return share;
    }

    private static void putAddresses(Intent intent, String extra, String addresses) {
        if (addresses != null) {
            intent.putExtra(extra, split(addresses).toArray(new String[0]));
        }
    }

    private static List<String> split(String list) {
        List<String> items = new ArrayList<>();
        if (list != null) {
            for (String item : list.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    /** The intent of a link that another app opens, as a browser opens a tapped mailto: link. */
    static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /**
     * An intent that the app (its front activity caller) started for another app: printed with its
     * data and extras and the app that takes it (a chooser's own intent is taken); that app reads
     * the content URIs granted to it. The camera answers caller at once; the picker waits for pick.
     */
    void receive(Intent intent, Activity caller) {
        // The permission dialog is the device's own, printed with the screen.
        if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return;
        }
        install();
        Intent request = intent;
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            out.println("== chooser \"" + intent.getCharSequenceExtra(Intent.EXTRA_TITLE) + "\"");
            Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (chosen == null) {
                return;
            }
            // The chooser hands on the grants of its own intent.
            intent = new Intent(chosen).addFlags(intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        String taker = null;
        for (ResolveInfo found : app.getPackageManager().queryIntentActivities(intent, 0)) {
            if (!found.activityInfo.packageName.equals(app.getPackageName())) {
                taker = found.activityInfo.packageName;
                break;
            }
        }
        out.println("== to another app (" + (taker != null ? taker : "no app takes it") + "): " + describe(intent));
        if (taker == null) {
            return;
        }
        if (taker.equals("standin.camera")) {
            capture(intent, request, caller);
            return;
        }
        if (taker.equals("standin.picker")) {
            pickRequest = request;
            pickCaller = caller;
            out.println("   standin.picker shows the files to pick (pick file=PATH,..., or pick alone for none)");
            return;
        }
        for (Uri uri : contentUris(intent)) {
            if ((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == 0) {
                out.println("   !! " + uri + " is not granted to " + taker);
            } else {
                out.println("   " + taker + " reads " + uri + ": " + read(uri));
            }
        }
    }

    /**
     * The camera: takes a placeholder photo or video (MediaStore's capture actions) into the output
     * URI that it was handed and answers RESULT_OK, or, without one, into a file of its own, whose
     * content URI it answers with, granted for reading.
     */
    private void capture(Intent intent, Intent request, Activity caller) {
        boolean video = MediaStore.ACTION_VIDEO_CAPTURE.equals(intent.getAction());
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent answer = null;
        try {
            byte[] taken = video ? placeholderVideo() : placeholderPhoto();
            if (output == null) {
                File made = new File(Files.createTempDirectory("standin-camera").toFile(), (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
                Files.write(made.toPath(), taken);
                answer = new Intent().setData(SharingAppFiles.uriOf(made)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                try (OutputStream to = app.getContentResolver().openOutputStream(output)) {
                    to.write(taken);
                }
            }
            out.println("   standin.camera takes a " + (video ? "video" : "photo") + " of " + taken.length + " bytes into " + (output != null ? output : answer.getData()));
        } catch (IOException | RuntimeException e) {
            out.println("   !! standin.camera can't store what it takes: " + e);
            host.deliverResult(caller, request, Activity.RESULT_CANCELED, null);
            return;
        }
        host.deliverResult(caller, request, Activity.RESULT_OK, answer);
    }

    /** A small generated photo: a JPEG of 64 x 48 pixels, a colour gradient. */
    private static byte[] placeholderPhoto() throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | 160);
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** A placeholder video: an MP4 file's type box and an empty media data box, with no frames. */
    private static byte[] placeholderVideo() {
        return java.nio.ByteBuffer.allocate(32).putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII)).putInt(8).put("mdat".getBytes(StandardCharsets.US_ASCII)).array();
    }

    /**
     * pick file=PATH,...: the user picks these files in the picker that the app opened, which
     * answers with their content URIs (SharingAppFiles), granted for reading: one as the result's
     * data, several (where the app allows several) as its ClipData. pick alone leaves the picker
     * with none: RESULT_CANCELED.
     */
    void pick(String arg) {
        if (pickRequest == null) {
            out.println("!! no picker shows");
            return;
        }
        Intent request = Intent.ACTION_CHOOSER.equals(pickRequest.getAction()) ? pickRequest.getParcelableExtra(Intent.EXTRA_INTENT) : pickRequest;
        List<String> paths = split(arg.replaceFirst("^file=", ""));
        if (paths.size() > 1 && !request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false) && request.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 1) < paths.size()) {
            out.println("!! the picker takes one file here");
            return;
        }
        List<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path).getAbsoluteFile();
            if (!file.isFile()) {
                out.println("!! no file " + path);
                return;
            }
            uris.add(SharingAppFiles.uriOf(file));
        }
        Intent answer = null;
        if (uris.size() == 1) {
            answer = new Intent().setData(uris.get(0));
        } else if (!uris.isEmpty()) {
            ClipData clip = ClipData.newRawUri(null, uris.get(0));
            for (Uri uri : uris.subList(1, uris.size())) {
                clip.addItem(new ClipData.Item(uri));
            }
            answer = new Intent();
            answer.setClipData(clip);
        }
        if (answer != null) {
            answer.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        out.println("== standin.picker answers " + (uris.isEmpty() ? "with none" : uris.toString()));
        Activity caller = pickCaller;
        Intent started = pickRequest;
        pickRequest = null;
        pickCaller = null;
        host.deliverResult(caller, started, uris.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
    }

    /** The action, data, type and extras of intent. */
    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()).replace("android.intent.action.", ""));
        if (intent.getData() != null) {
            sb.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            sb.append(" type=").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                String shown = value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value);
                sb.append(' ').append(key.replace("android.intent.extra.", "")).append('=').append(shorter(shown));
            }
        }
        return sb.toString();
    }

    /** The content URIs that intent hands on: its data and its streams. */
    private static List<Uri> contentUris(Intent intent) {
        List<Object> all = new ArrayList<>();
        all.add(intent.getData());
        Object stream = intent.getExtras() == null ? null : intent.getExtras().get(Intent.EXTRA_STREAM);
        if (stream instanceof List) {
            all.addAll((List<?>) stream);
        } else {
            all.add(stream);
        }
        List<Uri> uris = new ArrayList<>();
        for (Object item : all) {
            if (item instanceof Uri && "content".equals(((Uri) item).getScheme())) {
                uris.add((Uri) item);
            }
        }
        return uris;
    }

    /** What the content at uri holds: its text, or its size and type. */
    private String read(Uri uri) {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return "nothing (no provider answers)";
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            String type = app.getContentResolver().getType(uri);
            String size = bytes.size() + " bytes" + (type != null ? " of " + type : "");
            try {
                String text = StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(bytes.toByteArray())).toString();
                if (!text.chars().anyMatch(c -> c < 0x20 && c != '\n' && c != '\r' && c != '\t')) {
                    return size + ": \"" + shorter(text) + "\"";
                }
            } catch (CharacterCodingException e) {
                // Not text: its size and type tell it.
            }
            return size;
        } catch (IOException | RuntimeException e) {
            return "!! can't be read: " + e;
        }
    }

    private static String shorter(String text) {
        return text.length() > 300 ? text.substring(0, 300) + "..." : text;
    }
}
