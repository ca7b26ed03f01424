/*
 * Plain stand-in for the event's SOAP web services (the real services can't be had): a small HTTP
 * server on this machine that answers every SOAP call from an event data file, and serves the
 * files of a folder at plain GET paths. Start it from a test with start(...), or from the command
 * line: java com.alrira.standin.SoapStandIn port data.xml [filesFolder [callLog]].
 *
 * The data file's root holds one element per method, named after it. Its content is the content
 * of that method's <MethodResult>, shaped as the app reads it. A call gets that content less each
 * element that has a child named like one of the call's parameters (case ignored) with another
 * value. Attributes on a method's element:
 *   into="OtherMethod"  the call's parameters go in as a new row of OtherMethod's content, and
 *                       the answer is the element's own text ("true" when it has none). A child
 *                       element is the row's template, where {parameterName} takes the value;
 *                       without one the row holds one element per parameter, named like the
 *                       last row. It goes after the last element of the row's name, else into
 *                       the last NewDataSet, else at the end of OtherMethod's content.
 *   fault="text"        the call is answered with a soap:Fault of that text.
 *   ignore="a,b"        these parameters leave the content whole.
 *   any other           an element of that name and value beside <MethodResult>.
 * A method without an element answers an empty <MethodResult>. Prefixes used in the content
 * (diffgr:, msdata:, xs:) are declared on the root. Each call adds a line
 * "Method(name=value, ...)" to getCalls() and to the call log file, if one is given.
 */
package com.alrira.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapStandIn {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XS = "http://www.w3.org/2001/XMLSchema";

	private final HttpServer server;
	private final Element data;
	private final File filesDir;
	private final File logFile;
	private final List<String> calls = new ArrayList<String>();

	public static SoapStandIn start(int port, File dataXml, File filesDir) throws Exception {
		return start(port, dataXml, filesDir, null);
	}

	/** port 0 takes a free port (see getPort()); filesDir and logFile may be null. */
	public static SoapStandIn start(int port, File dataXml, File filesDir, File logFile) throws Exception {
		InputStream in = new FileInputStream(dataXml);
		try {
			return new SoapStandIn(port, parse(in).getDocumentElement(), filesDir, logFile);
		} finally {
			in.close();
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: SoapStandIn port data.xml [filesFolder [callLog]]");
			System.exit(2);
		}
		SoapStandIn standIn = start(Integer.parseInt(args[0]), new File(args[1]),
				args.length > 2 ? new File(args[2]) : null, args.length > 3 ? new File(args[3]) : null);
		System.out.println("SOAP stand-in at http://127.0.0.1:" + standIn.getPort());
	}

	private SoapStandIn(int port, Element data, File filesDir, File logFile) throws IOException {
		this.data = data;
		this.filesDir = filesDir;
		this.logFile = logFile;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The calls so far, one line each: "Method(name=value, ...)". */
	public List<String> getCalls() {
		synchronized (calls) {
			return new ArrayList<String>(calls);
		}
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if (exchange.getRequestMethod().equals("POST")) {
				answerCall(exchange);
			} else {
				serveFile(exchange);
			}
		} catch (Exception e) {
			send(exchange, 500, "text/xml; charset=utf-8", fault(String.valueOf(e)));
		} finally {
			exchange.close();
		}
	}

	private void answerCall(HttpExchange exchange) throws Exception {
		Element method = null;
		for (Element part : children(parse(exchange.getRequestBody()).getDocumentElement())) {
			if (part.getLocalName().equals("Body") && children(part).size() > 0) {
				method = children(part).get(0);
			}
		}
		if (method == null) {
			send(exchange, 500, "text/xml; charset=utf-8", fault("No method in the request's soap:Body"));
			return;
		}
		String name = method.getLocalName();
		Map<String, String> params = new LinkedHashMap<String, String>();
		StringBuilder line = new StringBuilder(name).append('(');
		for (Element param : children(method)) {
			params.put(param.getLocalName(), param.getTextContent());
			line.append(params.size() > 1 ? ", " : "").append(param.getLocalName()).append('=').append(param.getTextContent());
		}
		log(line.append(')').toString());

		String result = "";
		StringBuilder extras = new StringBuilder();
		StringBuilder declarations = new StringBuilder();
		Element entry = child(data, name);
		if (entry != null && entry.hasAttribute("fault")) {
			send(exchange, 500, "text/xml; charset=utf-8", fault(entry.getAttribute("fault")));
			return;
		}
		if (entry != null && entry.hasAttribute("into")) {
			addRow(entry, params);
			result = escape(ownText(entry).length() > 0 ? ownText(entry) : "true");
		} else if (entry != null) {
			Element content = (Element) entry.cloneNode(true);
			for (String kept : entry.getAttribute("ignore").split(",")) {
				params.remove(kept.trim());
			}
			filter(content, params);
			StringBuilder xml = new StringBuilder();
			for (Node n = content.getFirstChild(); n != null; n = n.getNextSibling()) {
				write(n, xml);
			}
			result = xml.toString();
		}
		for (Element holder : entry == null ? Arrays.asList(data) : Arrays.asList(data, entry)) {
			NamedNodeMap attributes = holder.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				String attribute = attributes.item(i).getNodeName();
				String value = escape(attributes.item(i).getNodeValue());
				if (attribute.startsWith("xmlns:") && declarations.indexOf(" " + attribute + "=") < 0) {
					declarations.append(' ').append(attribute).append("=\"").append(value).append('"');
				} else if (holder == entry && !attribute.startsWith("xmlns") && !Arrays.asList("into", "fault", "ignore").contains(attribute)) {
					extras.append('<').append(attribute).append('>').append(value).append("</").append(attribute).append('>');
				}
			}
		}
		send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ "<" + name + "Response xmlns=\"" + escape(method.getNamespaceURI() == null ? "" : method.getNamespaceURI()) + "\">"
				+ "<" + name + "Result" + declarations + ">" + result + "</" + name + "Result>" + extras
				+ "</" + name + "Response></soap:Body></soap:Envelope>");
	}

	/** Adds the call's parameters as a new row of the content of the method named by into. */
	private void addRow(Element entry, Map<String, String> params) {
		Element target = child(data, entry.getAttribute("into"));
		if (target == null) {
			target = data.getOwnerDocument().createElementNS(null, entry.getAttribute("into"));
			data.appendChild(target);
		}
		List<Element> template = children(entry);
		Element row;
		Element last;
		if (template.size() > 0) {
			row = (Element) template.get(0).cloneNode(true);
			fill(row, params);
			last = last(target, row.getNodeName());
		} else {
			last = last(target, null);
			row = data.getOwnerDocument().createElementNS(last == null ? null : last.getNamespaceURI(), last == null ? "Table" : last.getNodeName());
			for (int i = 0; last != null && i < last.getAttributes().getLength(); i++) {
				Node attribute = last.getAttributes().item(i);
				row.setAttributeNS(attribute.getNamespaceURI(), attribute.getNodeName(), attribute.getNodeValue());
			}
			for (Map.Entry<String, String> param : params.entrySet()) {
				row.appendChild(data.getOwnerDocument().createElementNS(null, param.getKey())).setTextContent(param.getValue());
			}
		}
		if (last != null) {
			last.getParentNode().insertBefore(row, last.getNextSibling());
		} else {
			Element dataSet = last(target, "NewDataSet");
			(dataSet != null ? dataSet : target).appendChild(row);
		}
	}

	/** The last element under parent (xs: parts left out) of that name, or, for null, the last row: an element holding only text-only elements. */
	private static Element last(Element parent, String name) {
		Element found = null;
		for (Element e : children(parent)) {
			if (XS.equals(e.getNamespaceURI())) {
				continue;
			}
			boolean row = children(e).size() > 0;
			for (Element column : children(e)) {
				row = row && children(column).isEmpty();
			}
			if (name == null ? row : e.getNodeName().equals(name)) {
				found = e;
			}
			Element inner = last(e, name);
			if (inner != null) {
				found = inner;
			}
		}
		return found;
	}

	/** Puts each parameter's value in place of {name} in the template's text and attributes. */
	private static void fill(Node node, Map<String, String> params) {
		if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.ATTRIBUTE_NODE) {
			String text = node.getNodeValue();
			for (Map.Entry<String, String> param : params.entrySet()) {
				text = text.replace("{" + param.getKey() + "}", param.getValue());
			}
			node.setNodeValue(text);
			return;
		}
		for (int i = 0; node.getAttributes() != null && i < node.getAttributes().getLength(); i++) {
			fill(node.getAttributes().item(i), params);
		}
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			fill(n, params);
		}
	}

	/** Drops each element that has a child named like a parameter holding another value. */
	private static void filter(Element parent, Map<String, String> params) {
		for (Element e : children(parent)) {
			boolean other = false;
			for (Element column : children(e)) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					other = other || column.getLocalName().equalsIgnoreCase(param.getKey())
							&& !column.getTextContent().trim().equalsIgnoreCase(param.getValue().trim());
				}
			}
			if (other) {
				parent.removeChild(e);
			} else {
				filter(e, params);
			}
		}
	}

	private void serveFile(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = filesDir == null ? null : new File(filesDir, path);
		if (file == null || !file.isFile() || !file.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
			send(exchange, 404, "text/plain", "not found: " + path);
			return;
		}
		String type = URLConnection.guessContentTypeFromName(file.getName());
		send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
	}

	private void log(String line) throws IOException {
		synchronized (calls) {
			calls.add(line);
			if (logFile != null) {
				Files.write(logFile.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
						StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
		}
	}

	private static String fault(String text) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(text) + "</faultstring>"
				+ "<detail /></soap:Fault></soap:Body></soap:Envelope>";
	}

	static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(in);
	}

	private static Element child(Element parent, String name) {
		for (Element e : children(parent)) {
			if (e.getLocalName().equals(name)) {
				return e;
			}
		}
		return null;
	}

	private static List<Element> children(Node parent) {
		List<Element> elements = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				elements.add((Element) n);
			}
		}
		return elements;
	}

	private static String ownText(Element e) {
		StringBuilder text = new StringBuilder();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(n.getNodeValue());
			}
		}
		return text.toString().trim();
	}

	private static void write(Node node, StringBuilder xml) {
		if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
			xml.append(escape(node.getNodeValue()));
		} else if (node instanceof Element) {
			xml.append('<').append(node.getNodeName());
			for (int i = 0; i < node.getAttributes().getLength(); i++) {
				Node attribute = node.getAttributes().item(i);
				xml.append(' ').append(attribute.getNodeName()).append("=\"").append(escape(attribute.getNodeValue())).append('"');
			}
			if (node.getFirstChild() == null) {
				xml.append(" />");
				return;
			}
			xml.append('>');
			for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
				write(n, xml);
			}
			xml.append("</").append(node.getNodeName()).append('>');
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
