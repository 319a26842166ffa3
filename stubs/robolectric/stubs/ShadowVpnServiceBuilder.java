// Stand-in for the device's VPN interface: Robolectric has no shadow of VpnService.Builder. This
// one records the session, addresses and DNS servers that a service asks for, and establish()
// hands back a descriptor on a temporary file in place of a tun device.
package stubs;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
  /** The builder whose establish() ran last, or null. */
  public static ShadowVpnServiceBuilder established;

  @RealObject private VpnService.Builder realBuilder;
  public String session;
  public final List<String> addresses = new ArrayList<>();
  public final List<InetAddress> dnsServers = new ArrayList<>();

  @Implementation
  protected VpnService.Builder setSession(String session) {
    this.session = session;
    return realBuilder;
  }

  @Implementation
  protected VpnService.Builder addAddress(String address, int prefixLength) {
    addresses.add(address + "/" + prefixLength);
    return realBuilder;
  }

  @Implementation
  protected VpnService.Builder addDnsServer(InetAddress address) {
    dnsServers.add(address);
    return realBuilder;
  }

  @Implementation
  protected ParcelFileDescriptor establish() throws IOException {
    File tun = File.createTempFile("tun", null);
    tun.deleteOnExit();
    established = this;
    return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE);
  }

}
