/*
 * A stand-in for HBase's REST gateway, for running and testing this library: it serves the
 * old /api/ interface and the Stargate one, as far as this library's drivers use them, over
 * one in-memory store. Start it with: java stubs/hbase/HBaseRestServer.java PORT
 */
package hbase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HBaseRestServer {

	private static class Cell {
		byte[] value;
		long timeStamp;
	}

	private static class Table {
		Set<String> families = new LinkedHashSet<String>();
		boolean enabled = true;
		TreeMap<String, TreeMap<String, Cell>> rows = new TreeMap<String, TreeMap<String, Cell>>();
	}

	private static class Scanner {
		String column;
		String nextRow;
	}

	// what a request gets: returned when it is done, thrown when it is refused
	private static class Answer extends Exception {
		int status;
		String body;
		String location;

		Answer(int status, String body) {
			super(body);
			this.status = status;
			this.body = body;
		}
	}

	private final HttpServer server;
	/**
	 * Tables live only in this process's memory and are gone once it stops, unlike HBase, which
	 * persists them.
	 */
	private final Map<String, Table> tables = new TreeMap<String, Table>();
	private final Map<String, Scanner> scanners = new HashMap<String, Scanner>();
	private int lastScannerId = 0;

	public HBaseRestServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		HBaseRestServer server = new HBaseRestServer(Integer.parseInt(args[0]));
		server.start();
		System.out.println("HBase REST stand-in listening on port " + server.getPort());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String method = exchange.getRequestMethod();
		Answer answer;
		try {
			byte[] body = readAll(exchange.getRequestBody());
			if(path.startsWith("/api/")) {
				answer = oldApi(method, segments(path.substring(5)), query(exchange.getRequestURI().getRawQuery()), body);
			} else {
				answer = stargate(method, segments(path.substring(1)), body);
			}
		} catch(Answer refused) {
			answer = refused;
		} catch(Exception e) {
			answer = new Answer(400, "Bad request: " + e);
		}
		// Every answer is marked text/xml whatever Accept header the request sends. HBase's REST
		// gateway chooses XML, JSON or protobuf from that header.
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		if(answer.location != null) {
			exchange.getResponseHeaders().set("Location", answer.location);
		}
		byte[] out = answer.body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}

	// the old REST interface, under /api/
	private Answer oldApi(String method, String[] path, Map<String, String> query, byte[] body) throws Exception {
		if(path.length == 0 && method.equals("GET")) {
			StringBuilder xml = new StringBuilder("<tables>");
			for(String name : tables.keySet()) {
				xml.append("<table><name>").append(name).append("</name></table>");
			}
			return new Answer(200, xml.append("</tables>").toString());
		}
		if(path.length == 0 && method.equals("POST")) {
			Element root = parse(body);
			String name = childText(root, "name");
			if(tables.containsKey(name)) {
				throw new Answer(409, "Table " + name + " exists.");
			}
			List<String> families = new ArrayList<String>();
			NodeList list = root.getElementsByTagName("columnfamily");
			for(int i = 0; i < list.getLength(); i++) {
				families.add(childText((Element) list.item(i), "name"));
			}
			return addFamilies(name, families);
		}
		Table table = table(path[0]);
		if(path.length == 1 && method.equals("DELETE")) {
			tables.remove(path[0]);
			return new Answer(200, "");
		}
		if(path.length == 2 && method.equals("POST") && (path[1].equals("disable") || path[1].equals("enable"))) {
			table.enabled = path[1].equals("enable");
			return new Answer(200, "");
		}
		if(path.length == 3 && path[1].equals("row")) {
			TreeMap<String, Cell> row = rows(table).get(path[2]);
			if(method.equals("PUT")) {
				Element column = parse(body);
				return put(table, path[2], childText(column, "name"), decode(childText(column, "value")));
			}
			if(row == null) {
				throw new Answer(404, "No row " + path[2] + ".");
			}
			if(method.equals("GET")) {
				return new Answer(200, "<row>" + columns(row, "") + "</row>");
			}
			if(method.equals("DELETE") && row.remove(query.get("column")) != null) {
				if(row.isEmpty()) {
					table.rows.remove(path[2]);
				}
				return new Answer(200, "");
			}
			throw new Answer(404, "No column " + query.get("column") + ".");
		}
		if(path.length == 2 && path[1].equals("scanner") && method.equals("PUT")) {
			rows(table);
			Scanner scanner = new Scanner();
			String column = query.get("column");
			scanner.column = column.contains(":") ? column : column + ":";
			scanner.nextRow = query.containsKey("start_row") ? query.get("start_row") : "";
			String id = String.valueOf(++lastScannerId);
			scanners.put(id, scanner);
			Answer created = new Answer(201, "");
			created.location = "/api/" + path[0] + "/scanner/" + id;
			return created;
		}
		if(path.length == 3 && path[1].equals("scanner") && scanners.containsKey(path[2])) {
			Scanner scanner = scanners.get(path[2]);
			if(method.equals("DELETE")) {
				scanners.remove(path[2]);
				return new Answer(200, "");
			}
			Map.Entry<String, TreeMap<String, Cell>> row = rows(table).ceilingEntry(scanner.nextRow);
			String columns = "";
			while(row != null && (columns = columns(row.getValue(), scanner.column)).isEmpty()) {
				row = table.rows.higherEntry(row.getKey());
			}
			if(row == null) {
				throw new Answer(404, "Scanner used up.");
			}
			scanner.nextRow = row.getKey() + "\0";
			return new Answer(200, "<row><name>" + encode(row.getKey()) + "</name>" + columns + "</row>");
		}
		throw new Answer(404, "No such resource.");
	}

	// the Stargate interface, at the server's root
	private Answer stargate(String method, String[] path, byte[] body) throws Exception {
		if(path.length == 0 && method.equals("GET")) {
			StringBuilder xml = new StringBuilder("<TableList>");
			for(String name : tables.keySet()) {
				xml.append("<table name=\"").append(name).append("\"/>");
			}
			return new Answer(200, xml.append("</TableList>").toString());
		}
		if(path.length == 2 && path[1].equals("schema") && method.equals("PUT")) {
			List<String> families = new ArrayList<String>();
			NodeList list = parse(body).getElementsByTagName("ColumnSchema");
			for(int i = 0; i < list.getLength(); i++) {
				families.add(((Element) list.item(i)).getAttribute("name"));
			}
			return addFamilies(path[0], families);
		}
		if(path.length == 3) {
			Table table = table(path[0]);
			TreeMap<String, Cell> row = rows(table).get(path[1]);
			if(method.equals("PUT")) {
				NodeList cells = parse(body).getElementsByTagName("Cell");
				for(int i = 0; i < cells.getLength(); i++) {
					Element cell = (Element) cells.item(i);
					String rowKey = new String(decode(((Element) cell.getParentNode()).getAttribute("key")), StandardCharsets.UTF_8);
					put(table, rowKey, new String(decode(cell.getAttribute("column")), StandardCharsets.UTF_8), decode(cell.getTextContent()));
				}
				return new Answer(200, "");
			}
			if(method.equals("GET") && row != null && row.containsKey(path[2])) {
				Cell cell = row.get(path[2]);
				return new Answer(200, "<CellSet><Row key=\"" + encode(path[1]) + "\"><Cell column=\"" + encode(path[2])
						+ "\" timestamp=\"" + cell.timeStamp + "\">" + encode(cell.value) + "</Cell></Row></CellSet>");
			}
			throw new Answer(404, "No cell " + path[2] + " in row " + path[1] + ".");
		}
		// Stargate requests other than listing tables, putting a schema and reading or writing a
		// single cell get 404 in this stub, while HBase's gateway also serves whole rows and
		// scanners.
		throw new Answer(404, "No such resource.");
	}

	private Answer addFamilies(String tableName, List<String> families) {
		Table table = tables.get(tableName);
		if(table == null) {
			table = new Table();
			tables.put(tableName, table);
		}
		table.families.addAll(families);
		return new Answer(200, "");
	}

	private Answer put(Table table, String rowKey, String column, byte[] value) throws Answer {
		if(!table.families.contains(column.split(":", 2)[0])) {
			throw new Answer(400, "No column family for " + column + ".");
		}
		TreeMap<String, Cell> row = table.rows.get(rowKey);
		if(row == null) {
			row = new TreeMap<String, Cell>();
			table.rows.put(rowKey, row);
		}
		Cell cell = new Cell();
		cell.value = value;
		cell.timeStamp = System.currentTimeMillis();
		// Each put replaces the column's single cell and stamps it with the current time, ignoring
		// any timestamp that a Stargate cell carries. So no older versions are kept, whereas HBase
		// stores timestamped cell versions.
		row.put(column, cell);
		return new Answer(200, "");
	}

	private Table table(String name) throws Answer {
		Table table = tables.get(name);
		if(table == null) {
			throw new Answer(404, "No table " + name + ".");
		}
		return table;
	}

	// the rows of a table, which a disabled table keeps to itself
	private TreeMap<String, TreeMap<String, Cell>> rows(Table table) throws Answer {
		if(!table.enabled) {
			throw new Answer(409, "Table is disabled.");
		}
		return table.rows;
	}

	// the old interface's columns of a row: all of them for "", those of a family for "CF:", one for "CF:Q"
	private static String columns(TreeMap<String, Cell> row, String wanted) {
		StringBuilder xml = new StringBuilder();
		for(Map.Entry<String, Cell> column : row.entrySet()) {
			if(wanted.endsWith(":") ? column.getKey().startsWith(wanted) : wanted.isEmpty() || column.getKey().equals(wanted)) {
				xml.append("<column><name>").append(encode(column.getKey())).append("</name><value>")
						.append(encode(column.getValue().value)).append("</value><timestamp>")
						.append(column.getValue().timeStamp).append("</timestamp></column>");
			}
		}
		return xml.toString();
	}

	// the pieces of a raw path, each decoded on its own so that an escaped '/' stays in its piece
	private static String[] segments(String rawPath) throws IOException {
		String[] segments = rawPath.isEmpty() ? new String[0] : rawPath.split("/");
		for(int i = 0; i < segments.length; i++) {
			segments[i] = URLDecoder.decode(segments[i].replace("+", "%2B"), "UTF-8");
		}
		return segments;
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if(rawQuery != null) {
			for(String pair : rawQuery.split("&")) {
				String[] parts = pair.split("=", 2);
				query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length == 2 ? URLDecoder.decode(parts[1], "UTF-8") : "");
			}
		}
		return query;
	}

	private static Element parse(byte[] body) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
	}

	private static String childText(Element parent, String name) {
		for(Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if(child.getNodeName().equals(name)) {
				return child.getTextContent().trim();
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for(int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static String encode(String text) {
		return encode(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String encode(byte[] value) {
		return Base64.getEncoder().encodeToString(value);
	}

	private static byte[] decode(String base64) {
		return Base64.getMimeDecoder().decode(base64.trim());
	}
}
