/*
 * Builds fixed lookup tables once, when the class is initialized, and answers membership questions
 * against them through static predicates. The static block fills every set and map from the arrays
 * declared above it. All tables are therefore complete before any predicate runs, and nothing in
 * the class writes to them afterwards. Two predicates test a name against the toString text of the
 * primaryTokens and secondaryTokens subsets of Token. A third tests it against the decoded
 * strings, and isWord tests against the words array. The predicates only read shared static state
 * and keep nothing per call.
 */
package com.fenterex;

import com.strings.StringDecoder;

import java.util.HashMap;
import java.util.HashSet;

/**
 * All members are static, so callers use the class name rather than an instance, and final
 * prevents subclassing.
 */
final class TokenLookup {
  /**
   * Each entry comes from StringDecoder.decode when the class is initialized, so an exception
   * thrown while decoding surfaces as a class initialization failure on first use. Position
   * matters: entry i is paired with chars[i] in the static block, so reordering this array without
   * chars changes which character maps to which name.
   */
  private static final String[] strings = new String[]{
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{}),
      StringDecoder.decode(new byte[]{}, new byte[]{})
  };

  /**
   * Parallel array to strings. The static block reads chars[i] for every index of strings, so this
   * array needs at least as many entries as strings, in matching order.
   */
  private static final char[] chars = new char[]{};

  /**
   * Source for wordSet. Order does not matter because the entries go into a set, and repeated
   * words collapse to one entry.
   */
  private static final String[] words = new String[]{};

  /**
   * Subset of Token constants whose toString text becomes primaryTokenNames. Listing a constant
   * here is what makes isPrimaryTokenName accept its name.
   */
  private static final Token[] primaryTokens = new Token[]{
      Token.vvwvwvvwvv, Token.wwwvwvwwwv, Token.vvwwvvvvww, Token.vvwwvvwwvv, Token.vwvwwwwwwv,
      Token.vwwvvwwvww, Token.wvwwwvwvwv, Token.wvwwvwwwww, Token.vwwvvvwwvw, Token.vwwvvvvvww,
      Token.vwvwwwvwwv, Token.wvvvwwwwvw, Token.wvvvwwwwwv, Token.wwwvwvwvww, Token.vvvvvwvwvw,
      Token.wwvvvwvvww, Token.wvwwvwwvwv, Token.wvvwvwwvwv, Token.wwwwvvwwwv, Token.vwvvvvwwwv,
      Token.wwvvvwvwwv
  };

  /**
   * Plays the same role for isSecondaryToken. A constant listed in both arrays would be accepted
   * by both predicates, because the two sets are filled independently.
   */
  private static final Token[] secondaryTokens = new Token[]{
      Token.vwvwwwwwvw, Token.wvvvwwwwww, Token.wwvvvwwwwv, Token.vvwvwwwvvw, Token.wwwvwvvvvw,
      Token.wvwwvwwwwv, Token.wvwwvwwvvw, Token.wwwvwwwwvw, Token.wwvvvwvvwv
  };

  /**
   * Holds the character-to-string direction of the strings/chars pairing. When two indices share a
   * character, the string at the later index wins because put overwrites the earlier value.
   */
  private static final HashMap<Character, String> tokenNames = new HashMap<>();

  /**
   * Holds the reverse direction and is queried by isMappedName. If the same decoded string appears
   * at two indices, the later index's character is kept, so the two maps need not be exact
   * inverses. For example, strings {"a","a"} with chars {'x','y'} gives nameToChar a→y, while
   * tokenNames holds both x→a and y→a.
   */
  private static final HashMap<String, Character> nameToChar = new HashMap<>();

  /**
   * Filled only from primaryTokens; queried by isPrimaryTokenName.
   */
  private static final HashSet<String> primaryTokenNames = new HashSet<>();

  /**
   * Filled only from secondaryTokens; queried by isSecondaryToken.
   */
  private static final HashSet<String> secondaryTokenNames = new HashSet<>();

  /**
   * Filled from every value in Token.values(), not just the two listed subsets. It is therefore a
   * superset of both primaryTokenNames and secondaryTokenNames.
   */
  private static final HashSet<String> allTokenNames = new HashSet<>();

  /**
   * Backs isWord, whose lookup is an exact, case-sensitive match through String hashing and
   * equals.
   */
  private static final HashSet<String> wordSet = new HashSet<>();

  static {
    // This block runs after the field initializers because static initializers execute in textual
    // order. Moved above the declarations, it would find the collections and arrays still null.
    for (Token token : Token.values()) {
      // Entries are stored as toString text, so callers must pass that same text, not the constant
      // itself, to get a match.
      allTokenNames.add(token.toString());
    }
    // These three loops each write only their own set, so their relative order does not affect the
    // result.
    for (Token token : secondaryTokens) {
      secondaryTokenNames.add(token.toString());
    }
    for (Token token : primaryTokens) {
      primaryTokenNames.add(token.toString());
    }
    // The bound is strings.length, not chars.length. If chars is shorter, chars[i] throws during
    // class initialization, and every later use of the class fails.
    for (int i = 0; i < strings.length; i++) {
      // Both maps are written at the same index in the same pass, which keeps each character
      // aligned with its decoded string in both directions.
      tokenNames.put(chars[i], strings[i]);
      nameToChar.put(strings[i], chars[i]);
    }
    // A plain copy into the set; duplicates in words are absorbed here.
    for (int i = 0; i < words.length; i++) {
      wordSet.add(words[i]);
    }
  }

  /** Checks if a class name is a known secondary token. */
  public static final boolean isSecondaryToken(String className) {
    // Exact lookup in secondaryTokenNames. It returns false for a Token constant's name that is
    // not in the secondaryTokens list, because allTokenNames is not consulted.
    return secondaryTokenNames.contains(className);
  }

  /** Checks if a name represents a primary token. */
  public static final boolean isPrimaryTokenName(String className) {
    // Exact lookup in primaryTokenNames. A name absent from both lists answers false here and in
    // isSecondaryToken.
    return primaryTokenNames.contains(className);
  }

  /** Checks if a mapped name is a known token name. */
  public static final boolean isMappedName(String className) {
    // Checks the decoded strings, which are the keys of nameToChar, not Token names. A true result
    // says nothing about whether any Token constant has that text.
    return nameToChar.containsKey(className);
  }

  /** Checks if a string is a recognized word. */
  public static final boolean isWord(String word) { return wordSet.contains(word);
  }
}
