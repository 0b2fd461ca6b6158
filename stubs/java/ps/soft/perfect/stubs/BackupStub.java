/*
 * Stand-in for the contact backup server (www.backup-server.example/androidapp/lib/server.php?C=...&P=...),
 * which Add_Backup asks for the backup kept under a mobile number and password (P = mobile + password). It
 * holds the backups of stubs/contact-backups.txt and answers one "name|phone" line per contact of the
 * matching backup, or "File Not Found".
 */
package ps.soft.perfect.stubs;

import ps.soft.perfect.stubs.StubServer.Request;
import ps.soft.perfect.stubs.StubServer.Response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

final class BackupStub {

    static Response server(Request r) throws IOException {
        StringBuilder out = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("stubs", "contact-backups.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (!line.startsWith("#") && f.length == 4 && r.param("P").equals(f[0] + f[1])) {
                out.append(f[2]).append('|').append(f[3]).append('\n');
            }
        }
        return Response.html(out.length() == 0 ? "File Not Found" : out.toString());
    }

    private BackupStub() {
    }
}
