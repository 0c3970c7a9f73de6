/*
 * STAND-IN for JMF's registry on the original machine (JMFRegistry / jmf.properties):
 * registers the stand-in camera (stubs.media.protocol.vfw.DataSource) in memory under
 * the device name that ImageFactory.getCapture() asks for, then starts the program
 * class named on the command line, e.g.
 *   java stubs.RegisterCamera org.wellatro.jacek.mpo.MPODemo
 */
package stubs;

import java.util.Arrays;
import java.util.Vector;

import javax.media.CaptureDeviceManager;
import javax.media.PackageManager;

import stubs.media.protocol.vfw.DataSource;

public class RegisterCamera {

    @SuppressWarnings("unchecked")
    public static void register() {
        Vector<String> prefixes = new Vector<>(PackageManager.getProtocolPrefixList());
        prefixes.remove("stubs");
        prefixes.add(0, "stubs");
        PackageManager.setProtocolPrefixList(prefixes);
        CaptureDeviceManager.addDevice(new DataSource().getCaptureDeviceInfo());
    }

    public static void main(String[] args) throws Exception {
        register();
        Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }
}
