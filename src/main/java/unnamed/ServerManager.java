/*
 * Lazily created process-wide holder of server addresses. getServersDto loads the ServersDTO
 * stored under key "S1PK", or builds a fresh one filled with device info. getUrl builds a map from
 * server type ordinal to URL on its first call and reuses it afterwards, so servers stored later
 * are not seen while typeToUrl is set.
 */
package unnamed;

import android.util.SparseArray;

import com.ixlara.ecat.core.data.domainentities.Server;
import com.ixlara.ecat.core.data.domainentities.dtos.ServersDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServerManager {

    public static ServerManager instance;

    public ServersDTO serversDto;
    public SparseArray<String> typeToUrl;

    public synchronized static ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }
        return instance;
    }

    public ServersDTO getServersDto() {
        if (serversDto == null) {
            serversDto = PrefsStore.getEntity(ServersDTO.class, "S1PK");
        }
        if (serversDto == null) {
            serversDto = new ServersDTO();
            serversDto.fillDeviceInfo(CrashReporter.app);
        }
        return serversDto;
    }

    @SuppressWarnings("unchecked")
    public static List<Server> parseServers(Map<String, Object> map) {
        return EntityUtils2.listFromMap(Server.class, map, "SERVERS");
    }

    public synchronized String getUrl(Server.ServerType serverType) {
        if (typeToUrl == null) {
            typeToUrl = new SparseArray<String>();
            ServersDTO serversDto = getServersDto();
            if (serversDto.serverList == null) {
                serversDto.serverList = new ArrayList<>();
            }
            serversDto.serverList = Serializer.convertList(Server.class, serversDto.serverList);
            for (Server server : serversDto.serverList) {
                int code = server.type;
                // Servers whose type code has no known ServerType are skipped. If two servers
                // share a type, the later one in the list wins.
                if (Server.ServerType.codeValueMap.get(code) != null) {
                    typeToUrl.put(Server.ServerType.codeValueMap.get(server.type).ordinal(), server.url);
                }
            }
        }
        // Returns null for a type with no listed server.
        return typeToUrl.get(serverType.ordinal());
    }

}
