/*
 * Stand-in for the internet provider's server (not the real one): a small working replacement of
 * the API that the app calls, answering from the data file stubs/data.json. It checks mobile and
 * PPPoE password against its customers for customer.php and payments.php, renders invoice.php as
 * an HTML page, and serves update.json. Tests and the app's start run it in-process on a loopback
 * port; `url` is its base, for the settings api.base_url and update.url.
 */
package com.ralsafen.customer.stubs

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer(dataFile: File = File("stubs/data.json"), port: Int = 0) {

    /** The data it answers from, read once; a test may change it before asking. */
    val data: JsonObject = JsonParser.parseString(dataFile.readText()).asJsonObject

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/customer.php") { exchange ->
            val customer = customer(exchange)?.deepCopy()
            customer?.remove("payments")
            reply(exchange, 200, "application/json", answer(customer))
        }
        server.createContext("/payments.php") { exchange ->
            reply(exchange, 200, "application/json", answer(customer(exchange)?.getAsJsonArray("payments")))
        }
        server.createContext("/invoice.php") { exchange ->
            val invoiceNo = query(exchange.requestURI.rawQuery)["invoice_no"]
            val found = customers().firstNotNullOfOrNull { customer ->
                customer.getAsJsonArray("payments").map { it.asJsonObject }
                    .firstOrNull { it["invoice_no"].asString == invoiceNo }?.let { customer to it }
            }
            if (found == null) {
                reply(exchange, 404, "text/html", "<html><body><h1>Invoice not found</h1></body></html>")
            } else {
                val (customer, payment) = found
                reply(exchange, 200, "text/html", """
                    <html><body>
                    <h1>Invoice #${html(payment, "invoice_no")}</h1>
                    <p>${html(customer, "name")}, ${html(customer, "mobile")}</p>
                    <p>${html(customer, "plan")}</p>
                    <p>Amount: ₹ ${html(payment, "amount")}</p>
                    <p>Date: ${html(payment, "payment_date")}</p>
                    <p>Method: ${html(payment, "payment_method")}</p>
                    <p>Status: ${html(payment, "status")}</p>
                    <p>${html(payment, "remarks")}</p>
                    </body></html>
                """.trimIndent())
            }
        }
        server.createContext("/update.json") { exchange ->
            val update = data.getAsJsonObject("update").deepCopy()
            // A relative apk_url names a file beside this server.
            update.addProperty("apk_url", java.net.URI(url).resolve(update["apk_url"].asString).toString())
            reply(exchange, 200, "application/json", update.toString())
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun customers(): List<JsonObject> = data.getAsJsonArray("customers").map { it.asJsonObject }

    /** The customer whose mobile and password the form names, or null. */
    private fun customer(exchange: HttpExchange): JsonObject? {
        val form = query(exchange.requestBody.bufferedReader().readText())
        return customers().firstOrNull {
            it["mobile"].asString == form["mobile"] && it["pppoe_password"].asString == form["password"]
        }
    }

    private fun answer(data: JsonElement?): String {
        val reply = JsonObject()
        reply.addProperty("status", if (data == null) "error" else "success")
        if (data != null) reply.add("data", data)
        return reply.toString()
    }

    private fun query(text: String?): Map<String, String> =
        (text ?: "").split("&").filter { "=" in it }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }

    private fun html(item: JsonObject, key: String): String =
        item[key].asString.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun reply(exchange: HttpExchange, code: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
