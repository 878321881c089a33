/*
 * Builds a small language of words and runs of spaces, and a MutableTextInput over a
 * StringBuilder. It then checks that the hierarchy from tokenHierarchyControl relexes after a
 * reported insertion and gives no token sequence while inactive.
 */
package org.netbeans.spi.lexer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.netbeans.api.lexer.InputAttributes;
import org.netbeans.api.lexer.Language;
import org.netbeans.api.lexer.Token;
import org.netbeans.api.lexer.TokenId;
import org.netbeans.api.lexer.TokenSequence;

class TokenHierarchyControlTest {

  /** Words and the spaces between them. */
  enum WordId implements TokenId {
    WORD, SPACE;

    public String primaryCategory() {
      return "text";
    }
  }

  static final Language<WordId> WORDS = new LanguageHierarchy<WordId>() {
    protected Collection<WordId> createTokenIds() {
      return EnumSet.allOf(WordId.class);
    }

    protected Lexer<WordId> createLexer(final LexerRestartInfo<WordId> info) {
      return new Lexer<WordId>() {
        public Token<WordId> nextToken() {
          // Reads one character to fix the token kind, then keeps reading while characters are of
          // the same kind. The first differing character is backed up so that it starts the next
          // token. "ab cd" gives ab, the space, then cd, and null at the end of input ends the
          // stream.
          int c = info.input().read();
          if (c == LexerInput.EOF) {
            return null;
          }
          final boolean space = (c == ' ');
          while ((c = info.input().read()) != LexerInput.EOF && (c == ' ') == space) {
          }
          if (c != LexerInput.EOF) {
            info.input().backup(1);
          }
          return info.tokenFactory().createToken(space ? WordId.SPACE : WordId.WORD);
        }

        public Object state() {
          // The lexer keeps no state between tokens, so it returns null for each one.
          return null;
        }

        public void release() {
        }
      };
    }

    protected String mimeType() {
      return "text/x-words";
    }
  }.language();

  static final class TextInput extends MutableTextInput<StringBuilder> {
    final StringBuilder text = new StringBuilder();

    protected Language<?> language() {
      return WORDS;
    }

    protected CharSequence text() {
      return text;
    }

    protected InputAttributes inputAttributes() {
      return null;
    }

    protected StringBuilder inputSource() {
      return text;
    }

    protected boolean isReadLocked() {
      return true;
    }

    protected boolean isWriteLocked() {
      return true;
    }
  }

  private static List<String> tokens(final TokenHierarchyControl<StringBuilder> control) {
    final List<String> texts = new ArrayList<String>();
    final TokenSequence<?> ts = control.tokenHierarchy().tokenSequence();
    // Lists each token as id:text, in text order.
    while (ts.moveNext()) {
      texts.add(ts.token().id() + ":" + ts.token().text());
    }
    return texts;
  }

  @Test
  void hierarchyFollowsTheTextWhileActive() {
    final TextInput input = new TextInput();
    input.text.append("ab cd");
    final TokenHierarchyControl<StringBuilder> control = input.tokenHierarchyControl();

    assertTrue(control.isActive());
    assertEquals(List.of("WORD:ab", "SPACE: ", "WORD:cd"), tokens(control));

    input.text.insert(2, "x y");
    // Reports three characters inserted at offset 2 with none removed, matching the edit just
    // made; the x joins ab into one word.
    control.textModified(2, 0, null, 3);
    assertEquals(List.of("WORD:abx", "SPACE: ", "WORD:y", "SPACE: ", "WORD:cd"), tokens(control));

    control.setActive(false);
    assertFalse(control.isActive());
    // While inactive, the hierarchy gives no token sequence at all.
    assertNull(control.tokenHierarchy().tokenSequence());
    control.setActive(true);
    assertTrue(control.isActive());
  }
}
