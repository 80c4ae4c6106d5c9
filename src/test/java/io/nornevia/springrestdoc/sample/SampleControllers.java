package io.nornevia.springrestdoc.sample;

import java.util.List;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

// Compiled sample classes that the generate goal scans in the tests; the file holds no class of
// its own name.

class Book {
}

@RestController
@RequestMapping("/books")
class BookController {

    /**
     * Shares "/" with addBook; the two are told apart only by HTTP method.
     */
    @RequestMapping(value = "/", method = RequestMethod.GET)
    public List<Book> listBooks() {
        // Only the signatures are scanned, so the bodies return placeholder values.
        return null;
    }

    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    public Book getBook(@PathVariable("id") long id) {
        return null;
    }

    @RequestMapping(value = "/", method = RequestMethod.POST)
    public Book addBook(@RequestBody Book book, @RequestHeader("X-User") String user) {
        return book;
    }

    // no HTTP method: left out
    @RequestMapping("/count")
    public int count() {
        return 0;
    }
}

/**
 * One test blacklists this controller by "/internal".
 */
@RestController
@RequestMapping("/internal")
class InternalController {

    @RequestMapping(value = "/status", method = RequestMethod.GET)
    public String status() {
        return null;
    }

    // path variable and header without explicit names
    @RequestMapping(value = "/status/{part}", method = RequestMethod.GET)
    public String part(@PathVariable String part, @RequestHeader String host) {
        return null;
    }
}

// no class-level mapping: left out
@RestController
class UnmappedController {

    /**
     * A method-level mapping alone does not get the controller documented.
     */
    @RequestMapping(value = "/unmapped", method = RequestMethod.GET)
    public String get() {
        return null;
    }
}

// not a REST controller: left out
@RequestMapping("/plain")
class PlainController {

    @RequestMapping(value = "/", method = RequestMethod.GET)
    public String get() {
        return null;
    }
}
