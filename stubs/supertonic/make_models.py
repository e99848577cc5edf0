#!/usr/bin/python3
"""Stands in for the Supertonic model bundle (the real models can't be had): writes small ONNX models with the
inputs and outputs that SupertonicEngine feeds and reads, plus tts.json, unicode_indexer.json and two voice
styles. Run with Debian's python3-onnx: /usr/bin/python3 make_models.py (writes next to this file).

Every printable ASCII character is one token; a token is a tone of 8 harmonics of 44100/352 Hz whose
amplitudes come from an embedding row (spaces, punctuation and unknown codepoints are silent).
- duration_predictor: duration [1] = number of tokens * mean(style_dp) seconds.
- text_encoder: text_emb [1,8,T] = style_ttl [1,8,8] @ embedding(text_ids)^T, masked.
- vector_estimator: moves the noisy latent 1/(total-step) of the way to the target (the token embeddings
  spread evenly over the latent frames), so after the last step the latent is the target.
- vocoder: each latent frame [8] becomes 352 samples: wav_tts [1, L*352].
"""
import json, os
import numpy as np
import onnx
from onnx import TensorProto as TP, helper as h, numpy_helper as nh

OUT = os.path.dirname(os.path.abspath(__file__))
SR, BASE_CHUNK, COMPRESS, LATENT_DIM = 44100, 176, 2, 4
C, FRAME = LATENT_DIM * COMPRESS, BASE_CHUNK * COMPRESS
VOCAB = 96  # ids 0..94 for codepoints 32..126, row 95 (id -1) for unknown codepoints

rng = np.random.default_rng(7)
emb = rng.uniform(0.0, 0.12, (VOCAB, C)).astype(np.float32)
for i in range(VOCAB):
    if i == VOCAB - 1 or not chr(i + 32).isalnum():
        emb[i] = 0


def const(name, value):
    return h.make_node("Constant", [], [name], value=nh.from_array(np.asarray(value), name))


def save(name, nodes, inputs, outputs, inits=()):
    graph = h.make_graph(nodes, name, inputs, outputs, list(inits))
    model = h.make_model(graph, opset_imports=[h.make_opsetid("", 17)], ir_version=8)
    onnx.checker.check_model(model)
    onnx.save(model, os.path.join(OUT, name + ".onnx"))


def f(name, *shape):
    return h.make_tensor_value_info(name, TP.FLOAT, list(shape))


text_ids = h.make_tensor_value_info("text_ids", TP.INT64, [1, "T"])
text_mask, text_emb = f("text_mask", 1, 1, "T"), f("text_emb", 1, C, "T")
style_ttl, style_dp = f("style_ttl", 1, C, C), f("style_dp", 1, 2, 4)

save("duration_predictor", [
    const("axes", np.array([1, 2], np.int64)),
    h.make_node("ReduceSum", ["text_mask", "axes"], ["count"], keepdims=0),
    h.make_node("ReduceMean", ["style_dp"], ["per_token"], axes=[1, 2], keepdims=0),
    h.make_node("Mul", ["count", "per_token"], ["duration"]),
], [text_ids, style_dp, text_mask], [f("duration", 1)])

save("text_encoder", [
    h.make_node("Gather", ["embedding", "text_ids"], ["tokens"], axis=0),
    h.make_node("Transpose", ["tokens"], ["tokens_t"], perm=[0, 2, 1]),
    h.make_node("MatMul", ["style_ttl", "tokens_t"], ["mixed"]),
    h.make_node("Mul", ["mixed", "text_mask"], ["text_emb"]),
], [text_ids, style_ttl, text_mask], [text_emb], [nh.from_array(emb, "embedding")])


def length(tensor, out):
    return [h.make_node("Shape", [tensor], [out + "_shape"]),
            h.make_node("Gather", [out + "_shape", "two"], [out], axis=0),
            h.make_node("Range", ["zero", out, "one"], [out + "_range"]),
            h.make_node("Cast", [out], [out + "_f"], to=TP.FLOAT),
            h.make_node("Cast", [out + "_range"], [out + "_range_f"], to=TP.FLOAT)]


save("vector_estimator", [
    const("zero", np.array(0, np.int64)), const("one", np.array(1, np.int64)), const("two", np.array(2, np.int64)),
    const("ax0", np.array([0], np.int64)), const("ax1", np.array([1], np.int64)),
    *length("text_emb", "t"), *length("noisy_latent", "l"),
    # token of frame l: floor(l * T / L); align[t, l] = 1 where that token is t
    h.make_node("Mul", ["l_range_f", "t_f"], ["lt"]),
    h.make_node("Div", ["lt", "l_f"], ["pos_raw"]),
    h.make_node("Floor", ["pos_raw"], ["pos"]),
    h.make_node("Unsqueeze", ["t_range_f", "ax1"], ["t_col"]),
    h.make_node("Unsqueeze", ["pos", "ax0"], ["pos_row"]),
    h.make_node("Equal", ["t_col", "pos_row"], ["align_b"]),
    h.make_node("Cast", ["align_b"], ["align"], to=TP.FLOAT),
    h.make_node("MatMul", ["text_emb", "align"], ["target"]),
    h.make_node("Sub", ["target", "noisy_latent"], ["delta"]),
    h.make_node("Sub", ["total_step", "current_step"], ["left"]),
    h.make_node("Div", ["delta", "left"], ["step"]),
    h.make_node("Add", ["noisy_latent", "step"], ["moved"]),
    h.make_node("Mul", ["moved", "latent_mask"], ["denoised_latent"]),
], [f("noisy_latent", 1, C, "L"), text_emb, style_ttl, f("latent_mask", 1, 1, "L"), text_mask,
    f("current_step", 1), f("total_step", 1)], [f("denoised_latent", 1, C, "L")])

basis = np.sin(2 * np.pi * np.outer(np.arange(1, C + 1), np.arange(FRAME)) / FRAME).astype(np.float32)
save("vocoder", [
    const("wav_shape", np.array([1, -1], np.int64)),
    h.make_node("Transpose", ["latent"], ["frames"], perm=[0, 2, 1]),
    h.make_node("MatMul", ["frames", "basis"], ["samples"]),
    h.make_node("Reshape", ["samples", "wav_shape"], ["wav_tts"]),
], [f("latent", 1, C, "L")], [f("wav_tts", 1, "N")], [nh.from_array(basis, "basis")])


def write(name, value):
    with open(os.path.join(OUT, name), "w") as out:
        json.dump(value, out, separators=(",", ":"))


write("tts.json", {"ae": {"sample_rate": SR, "base_chunk_size": BASE_CHUNK},
                   "ttl": {"chunk_compress_factor": COMPRESS, "latent_dim": LATENT_DIM}})
write("unicode_indexer.json", [cp - 32 if 32 <= cp < 127 else -1 for cp in range(128)])
# Style files (our format): each tensor as its dims and its values in row-major order. M1 speaks 16
# tokens a second with the embedding as is; F1 speaks faster, its harmonics moved up two places.
for voice, seconds, mix in (("M1", 0.0625, np.eye(C)), ("F1", 0.046875, np.roll(np.eye(C), 2, axis=0))):
    write("voices/" + voice + ".json", {
        "style_ttl": {"dims": [1, C, C], "data": [int(v) for v in mix.flatten()]},
        "style_dp": {"dims": [1, 2, 4], "data": [seconds] * 8}})
