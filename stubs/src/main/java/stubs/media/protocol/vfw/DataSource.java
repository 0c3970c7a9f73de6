/*
 * STAND-IN for a camera ("vfw:Microsoft WDM Image Capture (Win32):0" on the
 * original Windows machine): a JMF capture DataSource for the locator "vfw://0",
 * written from JMF's public API. It makes its own frames (a colour gradient with
 * a moving white bar) and pushes them to the player. Not part of the programs.
 */
package stubs.media.protocol.vfw;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;

import javax.media.Buffer;
import javax.media.CaptureDeviceInfo;
import javax.media.Format;
import javax.media.MediaLocator;
import javax.media.Time;
import javax.media.control.FormatControl;
import javax.media.format.RGBFormat;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

public class DataSource extends PushBufferDataSource implements CaptureDevice {

    public static final String NAME = "vfw:Microsoft WDM Image Capture (Win32):0";
    public static final MediaLocator LOCATOR = new MediaLocator("vfw://0");
    public static final int W = 320, H = 240;
    public static final RGBFormat FORMAT = new RGBFormat(new Dimension(W, H), W * H, Format.intArray, 15f,
            32, 0xFF0000, 0x00FF00, 0x0000FF, 1, W, RGBFormat.FALSE, Format.NOT_SPECIFIED);

    /** Kolor piksela (x, y) w klatce nr n: gradient i biały pasek, który przesuwa się w prawo. */
    public static int pixel(int x, int y, long n) {
        long bar = n * 8 % W;
        if (x >= bar && x < bar + 16) return 0xFFFFFF;
        return (x * 255 / (W - 1)) << 16 | (y * 255 / (H - 1)) << 8 | 0x80;
    }

    private final Stream stream = new Stream();
    private final FormatControl formatControl = new FormatControl() {
        public Format getFormat() { return FORMAT; }
        public Format setFormat(Format f) { return FORMAT.matches(f) ? FORMAT : null; }
        public Format[] getSupportedFormats() { return new Format[] {FORMAT}; }
        public boolean isEnabled() { return true; }
        // setEnabled ignores its argument and isEnabled always answers true, so this track cannot
        // be switched off in the stub, whereas JMF's FormatControl lets a caller disable the
        // track.
        public void setEnabled(boolean enabled) {}
        public Component getControlComponent() { return null; }
    };
    private volatile Thread pusher;

    public String getContentType() { return ContentDescriptor.RAW; }
    /**
     * connect and disconnect do nothing here, while a real capture DataSource opens and releases
     * its device in them, so this stub needs no connect before start.
     */
    public void connect() {}
    public void disconnect() {}

    public synchronized void start() {
        if (pusher != null) return;
        pusher = new Thread(() -> {
            while (Thread.currentThread() == pusher) {
                BufferTransferHandler h = stream.handler;
                if (h != null) h.transferData(stream);
                try {
                    Thread.sleep(66);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "kamera-zastepcza");
        pusher.setDaemon(true);
        pusher.start();
    }

    public synchronized void stop() {
        if (pusher != null) pusher.interrupt();
        pusher = null;
    }

    public Object getControl(String type) {
        return type.equals(FormatControl.class.getName()) ? formatControl : null;
    }
    public Object[] getControls() { return new Object[] {formatControl}; }
    public Time getDuration() { return DURATION_UNKNOWN; }
    public PushBufferStream[] getStreams() { return new PushBufferStream[] {stream}; }
    public CaptureDeviceInfo getCaptureDeviceInfo() { return new CaptureDeviceInfo(NAME, LOCATOR, new Format[] {FORMAT}); }
    public FormatControl[] getFormatControls() { return new FormatControl[] {formatControl}; }

    /** Jedyny strumień: każda odczytana klatka to następna klatka obrazu. */
    static class Stream implements PushBufferStream {
        volatile BufferTransferHandler handler;
        private long frame;
        private final long t0 = System.nanoTime();

        public Format getFormat() { return FORMAT; }

        public void read(Buffer buf) throws IOException {
            int[] data = new int[W * H];
            for (int y = 0; y < H; y++) {
                for (int x = 0; x < W; x++) data[y * W + x] = pixel(x, y, frame);
            }
            buf.setData(data);
            buf.setOffset(0);
            buf.setLength(data.length);
            buf.setFormat(FORMAT);
            buf.setSequenceNumber(frame++);
            buf.setTimeStamp(System.nanoTime() - t0);
            buf.setFlags(Buffer.FLAG_KEY_FRAME | Buffer.FLAG_NO_SYNC);
        }

        public void setTransferHandler(BufferTransferHandler h) { handler = h; }
        public ContentDescriptor getContentDescriptor() { return new ContentDescriptor(ContentDescriptor.RAW); }
        public long getContentLength() { return LENGTH_UNKNOWN; }
        public boolean endOfStream() { return false; }
        public Object[] getControls() { return new Object[0]; }
        public Object getControl(String type) { return null; }
    }
}
